// Stand-in: React Native's DialogModule fragment listener/request under a renamed name; only the
// type is used.
package app.dialog;

public class DialogRequest {
}
