// Stand-in: OpenIAP's FetchProductsResult (the sealed result of a product fetch); no member is
// called.
package app.iap.model;

public interface FetchProductsResult {
}
