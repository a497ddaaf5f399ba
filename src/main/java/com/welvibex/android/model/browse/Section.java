/*
 * Models one browse section from the API and converts it to and from JSON by hand. The
 * deserializer reads the section's plain fields and resolves its Type from the "type" string. It
 * then picks a concrete SectionResponse subclass for "section_response" from that type and from
 * response_definition's type, and reports to Crashlytics whenever no response results. The
 * serializer writes the same field names back, so a stored section can be read again by the
 * deserializer. Type must be set before the title, because setTitle decorates similars titles
 * depending on the type already held.
 */
package com.welvibex.android.model.browse;

import app.strings.StringHelper;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.ObjectCodec;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.welvibex.android.model.SectionResponse;

import java.io.IOException;

/**
 * This is the base struct for video section on the API.
 */
@JsonDeserialize(using = Section.Deserializer.class)
@JsonSerialize(using = Section.Serializer.class)
public class Section {
    /**
     * Builds a Section from a JSON tree rather than by field binding, so unknown type strings,
     * alternative id keys and the choice of response subclass can be handled.
     */
    public static class Deserializer extends JsonDeserializer<Section> {
        /**
         * Returns the text of the named child, or null when the child is absent; a present but
         * non-textual node such as a number also gives null, since textValue returns null for
         * non-text nodes.
         */
        @Nullable
        public static String getNodeText(@NonNull JsonNode rootNode, @NonNull String name) {
            JsonNode node;
            node = rootNode.get(name);
            return (node == null ? null : node.textValue());
        }

        /**
         * Reads the whole object into a tree first, so fields can be inspected in any order and
         * the response subtree can be handed to treeToValue with a chosen class.
         */
        @Override
        public Section deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {
            final ObjectCodec codec = jp.getCodec();
            final JsonNode rootNode = codec.readTree(jp);
            final Section section = new Section();
            section.setRequest(getNodeText(rootNode, "request"));

            final String sType = getNodeText(rootNode, "type");
            // Matches the raw string against enum constant names exactly and case-sensitively, so
            // "Ad" and "Clips" match but "ad" does not; a missing type leaves the section's type
            // null.
            for (Type t : Type.values()) {
                if (t.toString().equals(sType)) {
                    section.setType(t);
                    break;
                }
            }

            // Map type names that don't match any enum constant
            if (section.getType() == null) {
                // "Installed Similars" becomes related, not similars, so such a section gets no
                // title prefix.
                if ("Similars".equals(sType) || "Installed Similars".equals(sType))
                    section.setType(Type.related);

                if ("Poster".equals(sType))
                    section.setType(Type.poster);
            }

            JsonNode node = rootNode.get("see_all");
            // An absent see_all gives false; booleanValue also gives false for a non-boolean node
            // such as the string "true".
            section.see_all = !(node == null) && node.booleanValue();
            // The title is set only after the type is known, because setTitle prefixes similars
            // titles based on the current type.
            section.setTitle(getNodeText(rootNode, "title"));
            section.setClickable(getNodeText(rootNode, "clickable"));
            final JsonNode definedNode = rootNode.get("response_definition");
            // A definition object is always attached, even when response_definition is absent, so
            // its type may be null but the definition itself is not; getTopPicksSourceData relies
            // on that.
            SectionResponseDefinition defn = new SectionResponseDefinition();
            node = definedNode == null ? null : definedNode.get("type");
            if (node != null) {
                defn.setType(node.textValue());
            }
            section.setResponse_definition(defn);

            final String defType = defn.getType();
            final JsonNode responseNode = rootNode.get("section_response");

            // The id may come under "id" or, failing that, "section_id"; asText lets both numeric
            // and string ids reach parseLong, so 42 and "42" both give 42.
            node = rootNode.get("id");
            if (node == null)
                node = rootNode.get("section_id");
            if (node != null) {
                final String nodeId = node.asText();
                try {
                    section.setId(Long.parseLong(nodeId));
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().recordException(
                            new IllegalArgumentException("Bad identifier for section " + section.getTitle(), e));
                }
            }

            // The finally block runs on every exit from here, including the early returns and any
            // exception thrown by treeToValue, so each path that ends without a response is
            // reported.
            try {
                // Ad and live_stream are decided by section type alone and return before
                // response_definition is consulted.
                if (section.getType() != null) switch (section.getType()) {
                    case Ad:
                        section.setSection_response(codec.treeToValue(responseNode, SectionResponseAd.class));
                        return section;
                    case live_stream:
                        section.setSection_response(codec.treeToValue(responseNode, SectionResponseLiveStream.class));

                        // Report a missing or undecodable response
                        if (section.getSection_response() == null) {
                            if (responseNode == null) {
                                FirebaseCrashlytics.getInstance().recordException(new IllegalStateException(
                                        "ANDROID-1648: missing section response for live section in API response"));
                            } else {
                                FirebaseCrashlytics.getInstance().recordException(new IllegalStateException(
                                        "ANDROID-1648: error of section response deserializing for live section"));
                            }
                        }
                        return section;
                    default:
                        break;
                }

                // When a definition type exists it wins over the section type; episode and
                // next_episode are used only when the definition has no type.
                if (defType != null) {
                    if (defType.equals("show")) {
                        // For show and movie the subclass is chosen by the key the response object
                        // carries; with neither the main key nor "similars", no response is set
                        // and control falls through to the final return.
                        if (responseNode != null && responseNode.has("show")) {
                            section.setSection_response(codec.treeToValue(responseNode, SectionResponseShow.class));
                            return section;
                        } else if (responseNode != null && responseNode.has("similars")) {
                            section.setSection_response(codec.treeToValue(responseNode, SectionResponseSimilarShow.class));
                            return section;
                        }
                    } else if (defType.equals("movie")) {
                        if (responseNode != null && responseNode.has("movie")) {
                            section.setSection_response(codec.treeToValue(responseNode, SectionResponseMovie.class));
                            return section;
                        } else if (responseNode != null && responseNode.has("similars")) {
                            section.setSection_response(codec.treeToValue(responseNode, SectionResponseSimilarMovie.class));
                            return section;
                        }
                    } else if (defType.equals("history")) {
                        section.setSection_response(codec.treeToValue(responseNode, SectionResponsePosterHistory.class));
                        return section;
                    } else if (defType.equals("episode")) {
                        section.setSection_response(codec.treeToValue(responseNode, SectionResponseEpisode.class));
                        return section;
                    } else if (defType.startsWith("/trending/")) {
                        section.setSection_response(codec.treeToValue(responseNode, SectionResponseTrending.class));
                    } else if (defType.startsWith("/similars/")) {
                        section.setSection_response(codec.treeToValue(responseNode, SectionResponseSimilars.class));
                    }
                } else if (section.getType() == Type.episode) {
                    section.setSection_response(codec.treeToValue(responseNode, SectionResponseEpisode.class));
                } else if (section.getType() == Type.next_episode) {
                    section.setSection_response(codec.treeToValue(responseNode, SectionResponseNextEpisode.class));
                }
            } finally {
                if (section.getSection_response() == null)
                    FirebaseCrashlytics.getInstance()
                            .recordException(new Exception(String.format("Null section response: type=%s, defType=%s node=%s",
                                section.getType(), defType, rootNode.toString())));
            }

            return section;
        }
    }

    /**
     * Writes the field names the deserializer reads, so its output can be read back into an
     * equivalent section.
     */
    public static class Serializer extends JsonSerializer<Section> {

        /**
         * Writes the section fields as a JSON object.
         *
         * @param value The section to serialize
         * @param gen   JsonGenerator responsible for this operation.
         */
        @Override
        public void serialize(Section value, JsonGenerator gen, SerializerProvider serializers) throws IOException {
            // A codec is needed so writeObjectField can serialize the nested definition and
            // response objects; without one the generator cannot write arbitrary objects.
            gen.setCodec(new ObjectMapper());
            gen.writeStartObject();

            // The id goes out as a string, so 42 becomes "42", which the deserializer's asText and
            // parseLong accept again.
            gen.writeStringField("id", String.valueOf(value.getId()));
            gen.writeStringField("request", value.request);
            gen.writeStringField("type", value.getType() == null ? null : value.getType().toString());
            // A similars title is written as the server sent it, so setTitle prefixes it only once
            // on read-back.
            gen.writeStringField("title", value.getType() == Type.similars
                    ? value.getTitle().substring(SIMILARS_PREFIX.length(), value.getTitle().length() - "**".length()) : value.getTitle());
            gen.writeBooleanField("see_all", value.see_all);
            // clickable is omitted when null rather than written as JSON null, so a section read
            // back also gets null from getNodeText.
            if (value.getClickable() != null)
                gen.writeStringField("clickable", value.getClickable());
            // Both nested objects go through the codec set above, which uses a class's own
            // serializer where it declares one, as SectionResponseAd does.
            gen.writeObjectField("response_definition", value.getResponse_definition());
            gen.writeObjectField("section_response", value.getSection_response());

            gen.writeEndObject();
        }
    }

    /**
     * The type of stream that this Section is supposed to be represented as.
     */
    public enum Type {
        /**
         * Constant names double as the API's type strings: the deserializer matches them through
         * toString and the serializer writes them back the same way.
         */
        poster,
        poster_history,
        episode,
        next_episode,
        full_width,
        similars,
        related,
        Clips,
        Ad,
        live_stream
    }

    /**
     * The prefix is 22 characters; the serializer strips it and a trailing "**", so a stored title
     * "Because You Watched **Foo**" is written as "Foo".
     */
    private static final String SIMILARS_PREFIX = "Because You Watched **";

    /**
     * Stays 0 when the JSON carries no usable id.
     */
    private long id;

    /**
     * Held as received; getRequest returns it URI-decoded, while the source-data getters parse the
     * raw value.
     */
    private String request;

    @Nullable
    private String clickable;
    
    /**
     * Null when the type string matched neither a constant nor a fallback mapping.
     */
    private Type type;
    
    private String title;

    @JsonProperty("see_all")
    public boolean see_all;
    
    private SectionResponseDefinition response_definition;
    
    /**
     * The concrete subclass chosen by the deserializer; null when no branch produced one.
     */
    private SectionResponse section_response;
    
    public long getId() {
        return id;
    }

    public String getRequest() {
        return Uri.decode(request);
    }

    public SectionResponseDefinition getResponse_definition() {
        return response_definition;
    }

    public SectionResponse getSection_response() {
        return section_response;
    }
    
    public String getTitle() {
        return title;
    }
    
    public Type getType() {
        return type;
    }

    /**
     * What field in JSON indicates the action to take on this cell?
     * @return The action name, or null if none
     */
    @Nullable
    public String getClickable() {
        return clickable;
    }

    public void setClickable(@Nullable String clickable) {
        this.clickable = clickable;
    }

    /**
     * Returns the request's source parameter for cells with clickable type "show".
     */
    @JsonIgnore
    public String getSourceData() {
        // Only sections whose clickable is exactly "show" expose a source; for example a request
        // "/browse?source=home" gives "home".
        if (!TextUtils.isEmpty(request) && "show".equals(getClickable()))
            return Uri.parse(request).getQueryParameter("source");
        return null;
    }

    @JsonIgnore
    public String getTopPicksSourceData() {
        // Works like getSourceData but keys on the response definition's type; it assumes a
        // definition is present, which the deserializer always provides.
        if (!TextUtils.isEmpty(request) && "show".equals(getResponse_definition().getType()))
            return Uri.parse(request).getQueryParameter("source");
        return null;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setRequest(String request) {
        this.request = request;
    }

    public void setResponse_definition(SectionResponseDefinition response_definition) {
        this.response_definition = response_definition;
    }

    public void setSection_response(SectionResponse section_response) {
        this.section_response = section_response;
    }

    public void setTitle(String title) {
        // The decoration depends on the type already held, so calling setType after setTitle
        // leaves the title undecorated.
        if (type == Type.similars) {
            // Similar sections get a prefixed title
            this.title = StringHelper.format(SIMILARS_PREFIX, title);
        } else {
            this.title = title;
        }
    }

    public void setType(Type type) {
        this.type = type;
    }

    /**
     * Check whether the section is multi title
     *
     * @return {@link Boolean} representing whether the section is multi title or not
     */
    @JsonIgnore
    public boolean isMultiTitle() {
        return type == Type.next_episode;
    }

    @Override
    @NonNull
    public String toString() {
        return "Section{" +
                "type=" + type +
                ", title='" + title + '\'' +
                ", response_definition=" + response_definition +
                ", section_response=" + section_response +
                '}';
    }
}
