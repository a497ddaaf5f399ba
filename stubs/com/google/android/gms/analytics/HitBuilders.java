// Stand-in for Google Analytics' HitBuilders (play-services-analytics-impl, not served by the
// registry): builders that gather a hit's parameters into the map that Tracker.send takes.
package com.google.android.gms.analytics;

import com.google.android.gms.analytics.ecommerce.Product;
import com.google.android.gms.analytics.ecommerce.ProductAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Unlike the Google Analytics library's HitBuilders, the builders in this stub have no setters for
 * custom dimensions or metrics, impressions or promotions; only session start, products, a product
 * action and the event fields reach the built map.
 */
public class HitBuilders {

    public static class HitBuilder<T extends HitBuilder> {
        private final Map<String, String> params = new HashMap<>();
        private final List<Product> products = new ArrayList<>();
        private ProductAction productAction;

        @SuppressWarnings("unchecked")
        protected final T set(String key, String value) {
            params.put(key, value);
            return (T) this;
        }

        public T setNewSession() {
            return set("&sc", "start");
        }

        @SuppressWarnings("unchecked")
        public T addProduct(Product product) {
            products.add(product);
            return (T) this;
        }

        @SuppressWarnings("unchecked")
        public T setProductAction(ProductAction action) {
            productAction = action;
            return (T) this;
        }

        public Map<String, String> build() {
            Map<String, String> hit = new HashMap<>(params);
            if (productAction != null) {
                hit.putAll(productAction.params);
            }
            // Products are numbered from 1, as "&pr1id", "&pr1nm" and so on.
            for (int i = 0; i < products.size(); i++) {
                for (Map.Entry<String, String> entry : products.get(i).params.entrySet()) {
                    hit.put("&pr" + (i + 1) + entry.getKey(), entry.getValue());
                }
            }
            return hit;
        }
    }

    public static class ScreenViewBuilder extends HitBuilder<ScreenViewBuilder> {
        public ScreenViewBuilder() {
            set("&t", "screenview");
        }
    }

    public static class EventBuilder extends HitBuilder<EventBuilder> {
        public EventBuilder() {
            set("&t", "event");
        }

        public EventBuilder setCategory(String category) {
            return set("&ec", category);
        }

        public EventBuilder setAction(String action) {
            return set("&ea", action);
        }

        public EventBuilder setLabel(String label) {
            return set("&el", label);
        }

        public EventBuilder setValue(long value) {
            return set("&ev", Long.toString(value));
        }
    }
}
