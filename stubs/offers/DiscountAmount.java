// Stand-in: the OpenIAP discount amount model under another name; the int is ignored.
package offers;

public class DiscountAmount {
    public String formattedAmount;
    public long amountMicros;

    public DiscountAmount(int unused) {
    }
}
