// Stand-in: a library work item handed to a TaskQueue; no member is called.
package app.work;

public class WorkItem {
}
