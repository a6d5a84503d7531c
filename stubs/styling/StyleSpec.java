// Stand-in: a library style value under another name, taken by the abstract text members; no member is called.
package styling;

public class StyleSpec {
}
