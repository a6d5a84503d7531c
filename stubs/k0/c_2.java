// Stand-in: AndroidX ProfileInstaller's DiagnosticsCallback under an obfuscated name:
// f = onDiagnosticReceived (compressed profile), i = onResultReceived(code, data).
package k0;

public interface c_2 {
    void f();

    void i(int code, Object data);
}
