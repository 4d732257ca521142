package net.evnevik.api.request;

import com.a.a.a.b.g_2;
import com.a.a.a.c_2;
import com.a.a.a.d_2;

/**
 * Carries the episode and the free-text reason together; build() is the only way to make one
 * outside this package.
 */
public final class ReportEpisodeRequest {
  private final String episodeId;

  private final String reason;

  ReportEpisodeRequest(String episodeId, String reason) {
    this.episodeId = episodeId;
    this.reason = reason;
  }

  public static Builder newBuilder() {
    return new Builder();
  }

  /**
   * The ID is written with the RequestParam.ID type tag and the reason without one, so only the ID
   * is sent as a typed value.
   */
  public c_2 toRequest() {
    return new c_2() {
      @Override
      public void a(d_2 writer) {
        writer.a("episodeId", RequestParam.ID, episodeId);
        writer.a("reason", reason);
      }
    };
  }

  public static final class Builder {
    private String episodeId;

    private String reason;

    Builder() {
    }

    public Builder episodeId(String episodeId) {
      this.episodeId = episodeId;
      return this;
    }

    public Builder reason(String reason) {
      this.reason = reason;
      return this;
    }

    /**
     * Both fields are checked through g_2.a before construction, and each has its own message.
     */
    public ReportEpisodeRequest build() {
      g_2.a(episodeId, "episodeId == null");
      g_2.a(reason, "reason == null");
      return new ReportEpisodeRequest(episodeId, reason);
    }
  }
}
