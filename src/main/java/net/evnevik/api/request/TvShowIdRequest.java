package net.evnevik.api.request;

import com.a.a.a.b.g_2;
import com.a.a.a.c_2;
import com.a.a.a.d_2;

/**
 * Holds one TV show ID. toRequest() writes it exactly as TvShowIdQuery does, so the two differ
 * only in type.
 */
public final class TvShowIdRequest {
  private final String tvShowId;

  TvShowIdRequest(String tvShowId) {
    this.tvShowId = tvShowId;
  }

  public static Builder newBuilder() {
    return new Builder();
  }

  public c_2 toRequest() {
    return new c_2() {
      @Override
      public void a(d_2 writer) {
        writer.a("tvShowId", RequestParam.ID, tvShowId);
      }
    };
  }

  public static final class Builder {
    private String tvShowId;

    Builder() {
    }

    public Builder tvShowId(String tvShowId) {
      this.tvShowId = tvShowId;
      return this;
    }

    /**
     * The tvShowId is checked through g_2.a before construction. The constructor is
     * package-private, so callers must go through this builder.
     */
    public TvShowIdRequest build() {
      g_2.a(tvShowId, "tvShowId == null");
      return new TvShowIdRequest(tvShowId);
    }
  }
}
