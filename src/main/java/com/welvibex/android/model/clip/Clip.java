/*
 * Video subtype for a single clip, built from JSON by its own nested deserializer rather than by
 * Jackson's default bean mapping. The deserializer reads each field from a parsed tree and passes
 * it through the setters, and setDate and setRuntime derive the display strings dateFormatted and
 * runtimeFormatted as they store the raw values. Source entries are turned into a list one at a
 * time, so one bad entry is reported to Crashlytics and skipped instead of failing the whole clip.
 * The type is always set to clip at the end.
 */
package com.welvibex.android.model.clip;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.TreeNode;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.deser.std.StdDeserializer;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.welvibex.android.Application;
import com.welvibex.android.model.browse.Source;
import com.welvibex.android.model.browse.Video;
import com.welvibex.androidapp.R;

import app.callbacks.DeviceIdentifiers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.ads2.DateFormatter;

/**
 * ignoreUnknown has effect only where Jackson maps the bean itself, such as the Source
 * conversions; Clip JSON goes through ClipDeserializer, which reads only the keys it asks for.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonDeserialize(using = Clip.ClipDeserializer.class)
public class Clip extends Video {
    private String date;
    /**
     * Starts as an empty string and is reset to "" on every setDate call, so the getter never
     * returns null.
     */
    private @NonNull String dateFormatted = "";
    private long parent_id;
    private String runtime;
    private String runtimeFormatted;
    private List<Source> source;
    private int watched;

    public String getDate() {
        return date;
    }

    public @NonNull String getDateFormatted() {
        return dateFormatted;
    }

    public long getParent_id() {
        return parent_id;
    }

    public String getRuntime() {
        return runtime;
    }

    public String getRuntimeFormatted() {
        return runtimeFormatted;
    }

    public List<Source> getSource() {
        return source;
    }

    @Override
    public VideoType getVideoType() {
        // A trailer maps to the movie video type and every other type, clip included, maps to tv.
        return getType() == Type.trailer ? VideoType.movie : VideoType.tv;
    }

    public int getWatched() {
        return watched;
    }

    /**
     * The raw date is kept as given, and the display text is rebuilt from scratch on every call.
     */
    public void setDate(String date) {
        this.date = date;

        this.dateFormatted ="";
        // An empty or null date leaves dateFormatted as "".
        if( !TextUtils.isEmpty(date) ) {
            String errorMessage = DateFormatter.validateNumericId(this.id, date);

            // When validation reports a message, it is sent to Crashlytics and dateFormatted stays
            // "", so no label is shown.
            if( errorMessage != null ) {
                FirebaseCrashlytics.getInstance().recordException( new IllegalArgumentException(errorMessage) );
            } else {
                String formattedDate = "";
                if (date != null) {
                    try {
                        // The date is read as whole seconds and multiplied by 1000 to give
                        // milliseconds, so "90" becomes 90000.
                        formattedDate = DateFormatter.formatRelativeTime(Long.parseLong(date) * 1000L);
                    } catch (NumberFormatException e) {
                        // an unparsable date leaves the date text empty
                        Application application = Application.instance;
                    }
                }
                // Joins the localized first_aired text and the relative time with one space; if
                // parsing failed, formattedDate is still "", so the result is the label followed
                // by a trailing space.
                this.dateFormatted = String.format("%s %s",
                        Application.instance.getString(R.string.first_aired),
                        formattedDate);
            }
        }
    }

    public void setParent_id(long parent_id) {
        this.parent_id = parent_id;
    }

    public void setRuntime(String runtime) {
        this.runtime = runtime;
        // runtimeFormatted is derived here and has no setter of its own, so set runtime through
        // this method to keep the two fields in step.
        this.runtimeFormatted = DateFormatter.formatDuration(runtime);
    }

    public void setSource(List<Source> source) {
        String androidId = DeviceIdentifiers.androidId;
        this.source = source;
    }

    public void setWatched(int watched) {
        this.watched = watched;
    }

    public static class ClipDeserializer extends StdDeserializer<Clip> {

        public ClipDeserializer() {
            this(null);
        }

        public ClipDeserializer(Class<?> vc) {
            super(vc);
        }

        @Override
        public Clip deserialize(JsonParser parser, DeserializationContext deserializer) throws IOException {
            Clip clip = new Clip();
            TreeNode treeNode = parser.getCodec().readTree(parser);
            JsonNode jsonNode = (JsonNode)treeNode;
            JsonNode node;
            // JsonNode.get returns null for a missing key, so the id, name, watched, runtime and
            // date keys must all be present or the asX call throws.
            clip.setId(jsonNode.get("id").asLong());
            clip.setName(jsonNode.get("name").asText());
            clip.setWatched(jsonNode.get("watched").asInt());
            clip.setRuntime(jsonNode.get("runtime").asText());
            // The date goes through setDate, so the formatted date text is built during
            // deserialization.
            clip.setDate(jsonNode.get("date").asText());
            // parent_id is optional; when it is absent the field keeps its default of 0.
            if (jsonNode.has("parent_id"))
                clip.setParent_id(jsonNode.get("parent_id").asLong());
            List<Source> list = new ArrayList<>();
            if (jsonNode.has("source")) {
                // Source entries go through a plain ObjectMapper, so Source uses Jackson's default
                // bean mapping and not this deserializer.
                ObjectMapper objectMapper = new ObjectMapper();
                node = jsonNode.get("source");
                if (node.isArray()) {
                    for (JsonNode jsonNode2 : node) {
                        try {
                            // A failed element is recorded and left out, so the list can be
                            // shorter than the JSON array.
                            list.add(objectMapper.treeToValue(jsonNode2, Source.class));
                        } catch (Exception exception) {
                            FirebaseCrashlytics.getInstance().recordException( exception );
                        }
                    }
                } else if (node.isObject()) {
                    try {
                        // A lone object is treated as a list with one entry.
                        list.add(objectMapper.treeToValue(node, Source.class));
                    } catch (Exception exception) {
                        FirebaseCrashlytics.getInstance().recordException( exception );
                    }
                } else {
                    // Any other node type, such as a string or number, is recorded and leaves the
                    // list empty.
                    FirebaseCrashlytics.getInstance().recordException(new IllegalArgumentException("Unexpected source attribute type"));
                }
            }
            // The deserializer always sets a list, possibly empty, even when "source" is absent.
            clip.setSource(list);
            // The type is forced to clip whatever the JSON says.
            clip.setType(Type.clip);
            return clip;
        }
    }

}
