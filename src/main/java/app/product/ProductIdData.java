/*
 * Holds a nullable Integer product id as a ProductData value. equals accepts any ProductData and
 * compares ids through getProductId, so it can equal other ProductData subclasses with the same
 * id. hashCode XORs 1000003 with the id's hash, or with 0 for a null id, so a null id hashes to
 * 1000003 and id 5 to 1000006.
 */
package app.product;

import com.google.android.datatransport.ProductData;

public final class ProductIdData extends ProductData {
    public final Integer productId;

    public ProductIdData(Integer recordId) {
        this.productId = recordId;
    }

    @Override
    public final Integer getProductId() {
        return this.productId;
    }

    @Override
    public final String toString() {
        return "ProductData{productId=" + this.productId + "}";
    }

    @Override
    public final boolean equals(Object o) {
        boolean z = false;
        if (o == this) {
            return true;
        }
        if (!(o instanceof ProductData)) {
            return false;
        }
        ProductData that = (ProductData) o;
        Integer num = this.productId;
        // Two null ids count as equal; a null id never equals a non-null one.
        if (num == null) {
            if (that.getProductId() == null) {
                z = true;
            }
            return z;
        } else if (num.equals(that.getProductId())) {
            return true;
        } else {
            return z;
        }
    }

    @Override
    public final int hashCode() {
        Integer num = this.productId;
        return 1000003 ^ (num == null ? 0 : num.hashCode());
    }
}
