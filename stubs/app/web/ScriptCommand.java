// Stand-in: a WebView script command (the JavaScript a WebView is told to run) under another name.
package app.web;

public class ScriptCommand {
    public String script;
}
