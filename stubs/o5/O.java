// Stand-in: Tink's KeyStatusType under an obfuscated name.
package o5;

public enum O {
    UNKNOWN_STATUS, ENABLED, DISABLED, DESTROYED, UNRECOGNIZED
}
