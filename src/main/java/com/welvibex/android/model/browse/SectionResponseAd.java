/*
 * Holds an ad section's payload, which arrives as a bare JSON array of ads rather than an object.
 * The deserializer binds that array to a list, and the serializer writes it back field by field,
 * with serializeWithType adding type information around the array when polymorphic typing is in
 * use. The section is not paged: it reports its end as reached, exposes no videos and starts no
 * load.
 */
package com.welvibex.android.model.browse;

import androidx.annotation.NonNull;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.core.type.WritableTypeId;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.jsontype.TypeSerializer;
import com.welvibex.android.model.ObjectWithId;
import com.welvibex.android.model.SectionResponse;
import com.welvibex.android.model.ads.Ad;

import app.lib.call.ApiCall;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

/**
 * Section response holding a list of ads.
 */
@JsonDeserialize(using = SectionResponseAd.Deserializer.class)
@JsonSerialize(using = SectionResponseAd.Serializer.class)
public class SectionResponseAd extends SectionResponse {

    public static class Deserializer extends JsonDeserializer<SectionResponseAd> {
        @Override
        public SectionResponseAd deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {
            // The parser is positioned on the response array, so the whole value is read as a list
            // of Ad.
            List<Ad> ads = jp.readValueAs(new TypeReference<List<Ad>>() { });
            return new SectionResponseAd(ads);
        }
    }

    public static class Serializer extends JsonSerializer<SectionResponseAd> {

        /**
         * Tells Jackson which class this serializer handles when it is registered without an
         * explicit type.
         */
        @Override
        public Class<SectionResponseAd> handledType() {
            return SectionResponseAd.class;
        }

        @Override
        public void serialize(SectionResponseAd value, JsonGenerator gen, SerializerProvider serializers)
                throws IOException {
            // Emits one flat object per ad, in list order, using the API's own keys; an empty list
            // gives [].
            gen.writeStartArray();
            for (Ad ad: value.getAds()) {
                gen.writeStartObject();
                gen.writeStringField("type", ad.getType());
                gen.writeNumberField("ad_id", ad.getAd_id());
                gen.writeStringField("name", ad.getName());
                gen.writeStringField("ad_url", ad.getAd_url());
                gen.writeStringField("ad_internal_source", ad.getAd_internal_source());
                gen.writeStringField("ad_width", ad.getAd_width());
                gen.writeStringField("ad_height", ad.getAd_height());
                gen.writeStringField("dismiss_rect", ad.getDismiss_rect());
                gen.writeStringField("click_rect", ad.getClick_rect());
                gen.writeStringField("placement", ad.getPlacement());
                gen.writeStringField("backfill_url", ad.getBackfill_url());
                gen.writeEndObject();
            }
            gen.writeEndArray();
        }

        @Override
        public void serializeWithType(SectionResponseAd value, JsonGenerator gen, SerializerProvider serializers,
                TypeSerializer typeSer) throws IOException {
            // The type id is written for an array shape, matching what serialize emits, so the
            // prefix and suffix wrap the array instead of assuming an object.
            WritableTypeId typeId = typeSer.typeId(value, JsonToken.START_ARRAY);
            typeId = typeSer.writeTypePrefix(gen, typeId);
            serialize(value, gen, serializers);
            typeSer.writeTypeSuffix(gen, typeId);
        }
    }

    /**
     * clear empties this list in place, so the list passed to the constructor must be modifiable.
     */
    private final List<Ad> ads;

    public SectionResponseAd(List<Ad> ads) {
        this.ads = ads;
    }

    @Override
    @JsonIgnore
    public void clear() {
        ads.clear();
    }

    public List<Ad> getAds() {
        return ads;
    }

    @Override
    @JsonIgnore
    public List<? extends ObjectWithId> getVideo() {
        // Ads are not videos, so code that reads videos finds nothing here.
        return Collections.emptyList();
    }

    @Override
    @JsonIgnore
    public boolean isEndReached() {
        return true;
    }

    @Override
    @JsonIgnore
    public void markEndReached() {
        // no-op
    }

    @Override
    public ApiCall<?> loadCells(@NonNull String requestUrl, @NonNull SectionLoadedListener loadedListener,
                                boolean reload) {
        // Returns null because there is nothing further to page in, which matches isEndReached
        // always returning true.
        return null;
    }
}
