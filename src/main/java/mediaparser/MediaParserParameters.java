package mediaparser;

import android.media.MediaParser;

import com.google.android.exoplayer2.source.mediaparser.InputReaderAdapterV30;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Static helpers that set MediaParser parameters by string key or feed it input. Keys are passed
 * exactly as written, and their case differs between keys ("mediaParser" in some, "mediaparser" in
 * others), so copy each key verbatim.
 */
public abstract class MediaParserParameters {

  /** Sets whether in-band caption declarations are overridden. */
  public static void setOverrideInBandCaptionDeclarations(
      MediaParser mediaParser, Boolean overrideInBandCaptionDeclarations) {
    // Values are boxed Booleans because setParameter takes an Object value.
    mediaParser.setParameter(
        "android.media.mediaParser.overrideInBandCaptionDeclarations",
        overrideInBandCaptionDeclarations);
  }

  /** Sets whether AVC streams in MPEG-TS are ignored. */
  public static void setIgnoreAvcStream(MediaParser mediaParser, Boolean ignoreAvcStream) {
    mediaParser.setParameter("android.media.mediaparser.ts.ignoreAvcStream", ignoreAvcStream);
  }

  /** Sets whether the timestamp offset is ignored. */
  public static void setIgnoreTimestampOffset(
      MediaParser mediaParser, Boolean ignoreTimestampOffset) {
    mediaParser.setParameter(
        "android.media.mediaparser.ignoreTimestampOffset", ignoreTimestampOffset);
  }

  /** Sets whether splice info streams in MPEG-TS are ignored. */
  public static void setIgnoreSpliceInfoStream(
      MediaParser mediaParser, Boolean ignoreSpliceInfoStream) {
    mediaParser.setParameter(
        "android.media.mediaparser.ts.ignoreSpliceInfoStream", ignoreSpliceInfoStream);
  }

  /** Advances the parser with data read from the given seekable reader. */
  public static void advanceSeekable(
      MediaParser mediaParser, android.media.MediaParser.SeekableInputReader seekableInputReader)
      throws IOException {

    // Any IOException from reading the input propagates to the caller.
    mediaParser.advance(seekableInputReader);
  }

  /** Advances the parser with data read from the given reader adapter. */
  public static void advanceV30(MediaParser mediaParser, InputReaderAdapterV30 inputReaderV30)
      throws IOException {
    // This compiles only because the adapter is a MediaParser.SeekableInputReader, which is what
    // advance accepts.
    mediaParser.advance(inputReaderV30);
  }

  /** Sets whether track types are exposed eagerly. */
  public static void setEagerlyExposeTrackType(MediaParser mediaParser, Boolean enabled) {
    mediaParser.setParameter("android.media.mediaparser.eagerlyExposeTrackType", enabled);
  }

  /**
   * Sets the caption formats to expose.
   *
   * @param mediaParser Mediaparser to set parameters.
   * @param closedCaptionFormats caption formats.
   */
  public static void setExposeCaptionFormats(
      MediaParser mediaParser, Object closedCaptionFormats) {
    // Accepts any Object. The list overload below writes the same key, so the two differ only in
    // their declared parameter type.
    mediaParser.setParameter("android.media.mediaParser.exposeCaptionFormats", closedCaptionFormats);
  }

  public static void setExposeCaptionFormatsList(
      MediaParser mediaParser, ArrayList closedCaptionFormats) {
    mediaParser.setParameter("android.media.mediaParser.exposeCaptionFormats", closedCaptionFormats);
  }

  /** Sets the MPEG-TS parsing mode to {@code hls}. */
  public static void setTsModeHls(MediaParser mediaParser) {
    // Only the "hls" mode can be set through this class.
    mediaParser.setParameter("android.media.mediaparser.ts.mode", "hls");
  }

  /** Sets whether in-band crypto info is used. */
  public static void setInBandCryptoInfo(MediaParser mediaParser, Boolean inBandCryptoInfo) {
    mediaParser.setParameter("android.media.mediaparser.inBandCryptoInfo", inBandCryptoInfo);
  }

  /** Sets whether AAC streams in MPEG-TS are ignored. */
  public static void setIgnoreAacStream(MediaParser mediaParser, Boolean ignoreAacStream) {
    mediaParser.setParameter("android.media.mediaparser.ts.ignoreAacStream", ignoreAacStream);
  }

  /** Sets whether supplemental data is included. */
  public static void setIncludeSupplementalData(
      MediaParser mediaParser, Boolean includeSupplementalData) {
    mediaParser.setParameter(
        "android.media.mediaparser.includeSupplementalData", includeSupplementalData);
  }

  /** Sets whether seeking with Matroska cues is disabled. */
  public static void setMatroskaDisableCuesSeeking(
      MediaParser mediaParser, Boolean matroskaDisableCuesSeeking) {
    mediaParser.setParameter(
        "android.media.mediaparser.matroska.disableCuesSeeking", matroskaDisableCuesSeeking);
  }

  /** Sets whether a dummy seek map is exposed. */
  public static void setExposeDummySeekMap(MediaParser mediaParser, Boolean exposeDummySeekMap) {
    mediaParser.setParameter("android.media.mediaparser.exposeDummySeekMap", exposeDummySeekMap);
  }

  /** Sets whether the chunk index is exposed as a media format. */
  public static void setExposeChunkIndexAsMediaFormat(
      MediaParser mediaParser, Boolean exposeChunkIndexAsMediaFormat) {
    // Unlike most keys here, this key is spelled with "mediaParser".
    mediaParser.setParameter(
        "android.media.mediaParser.exposeChunkIndexAsMediaFormat", exposeChunkIndexAsMediaFormat);
  }
}
