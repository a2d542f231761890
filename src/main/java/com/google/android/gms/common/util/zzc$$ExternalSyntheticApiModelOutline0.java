/*
 * Static factories, each building and returning one new Android framework object: a codec
 * performance point, builders for media playback metrics events, or a class loader. Arguments go
 * unchanged to the matching constructor, and no state is kept. Several methods share the name m,
 * so the argument types decide which one a call reaches.
 */
package com.google.android.gms.common.util;

import android.media.MediaCodecInfo;
import android.media.metrics.NetworkEvent;
import android.media.metrics.PlaybackErrorEvent;
import android.media.metrics.PlaybackMetrics;
import android.media.metrics.PlaybackStateEvent;
import android.media.metrics.TrackChangeEvent;

import dalvik.system.DelegateLastClassLoader;

public final class zzc$$ExternalSyntheticApiModelOutline0 {
   /**
    * Argument order matches the PerformancePoint constructor, so 1920, 1080, 30 describes 1080p at
    * 30 frames per second.
    */
   public static MediaCodecInfo.VideoCapabilities.PerformancePoint m(int width, int height, int frameRate) {
      return new MediaCodecInfo.VideoCapabilities.PerformancePoint(width, height, frameRate);
   }

   public static NetworkEvent.Builder m() {
      return new NetworkEvent.Builder();
   }

   public static PlaybackErrorEvent.Builder m_3() {
      return new PlaybackErrorEvent.Builder();
   }

   public static PlaybackMetrics.Builder m_4() {
      return new PlaybackMetrics.Builder();
   }

   public static PlaybackStateEvent.Builder m_5() {
      return new PlaybackStateEvent.Builder();
   }

   /**
    * The int is handed to the TrackChangeEvent builder as its track type.
    */
   public static TrackChangeEvent.Builder m(int track) {
      return new TrackChangeEvent.Builder(track);
   }

   /**
    * The returned loader looks in inPath before asking parent for most classes, which reverses the
    * usual parent-first lookup.
    */
   public static DelegateLastClassLoader m(String inPath, ClassLoader parent) {
      return new DelegateLastClassLoader(inPath, parent);
   }

   public static void m_6() {
   }
}
