/*
 * Plain value holding a purchase's type, item and token strings. They are fixed at construction
 * and returned by the getters exactly as passed, with no null or format checks.
 */
package jp.co.jalmevik.android.sangoku;

/**
 * Purchase record returned by the store's billing service.
 */
public class ExtraData {
    private final String typeName;
    private final String id;
    private final String productId;

    /**
     * @param typeName
     *            item type of the purchase
     * @param id
     *            item (SKU) that was bought
     * @param productId
     *            payload token the payment server issued for the purchase
     */
    public ExtraData(String typeName, String id, String productId) {
        this.typeName = typeName;
        this.id = id;
        this.productId = productId;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getId() {
        return id;
    }

    public String getProductId() {
        return productId;
    }
}
