/*
 * Turns the ad SDK's video lifecycle callbacks into named events sent through the session's
 * emitEvent, each with a null payload. A mute change maps to one of two event names, chosen by the
 * muted flag.
 */
package unnamed;

import com.google.android.gms.ads.VideoController;

public final class VideoEventForwarder extends VideoController.VideoLifecycleCallbacks {
   public final NativeAdSession reporter;

   public VideoEventForwarder(NativeAdSession reporter) {
      this.reporter = reporter;
   }

   @Override
   public final void onVideoEnd() {
      // Play, pause and end each map to one fixed event name. No state is kept here, so repeated
      // callbacks emit repeated events.
      this.reporter.emitEvent("video_ended", null);
   }

   @Override
   public final void onVideoMute(boolean muted) {
      String eventName;
      if (muted) {
         eventName = "video_muted";
      } else {
         eventName = "video_unmuted";
      }

      this.reporter.emitEvent(eventName, null);
   }

   @Override
   public final void onVideoPause() {
      this.reporter.emitEvent("video_paused", null);
   }

   @Override
   public final void onVideoPlay() {
      this.reporter.emitEvent("video_played", null);
   }
}
