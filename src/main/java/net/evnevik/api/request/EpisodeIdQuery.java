package net.evnevik.api.request;

import com.a.a.a.b.g_2;
import com.a.a.a.c_2;
import com.a.a.a.d_2;

/**
 * Holds one episode ID. toRequest() writes it exactly as EpisodeIdRequest does.
 */
public final class EpisodeIdQuery {
  private final String episodeId;

  EpisodeIdQuery(String episodeId) {
    this.episodeId = episodeId;
  }

  public static Builder newBuilder() {
    return new Builder();
  }

  public c_2 toRequest() {
    return new c_2() {
      @Override
      public void a(d_2 writer) {
        writer.a("episodeId", RequestParam.ID, episodeId);
      }
    };
  }

  public static final class Builder {
    private String episodeId;

    Builder() {
    }

    public Builder episodeId(String episodeId) {
      this.episodeId = episodeId;
      return this;
    }

    /**
     * The episodeId is checked through g_2.a before construction. The constructor is
     * package-private, so callers must go through this builder.
     */
    public EpisodeIdQuery build() {
      g_2.a(episodeId, "episodeId == null");
      return new EpisodeIdQuery(episodeId);
    }
  }
}
