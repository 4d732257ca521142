/*
 * Drives the details screen as a guest and as a signed-in user, checking what it shows against the
 * catalogue the api object serves and which episode Play or a row tap opens. Each test reaches
 * DetailsActivity either from home's popular row or from a direct launch with a season, then
 * builds it from the intent the app started. Tests poll with await because the API answers on its
 * own threads.
 */
package net.evnevik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.arch.lifecycle.ViewModelProvider;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import net.evnevik.apistub.Catalogue;
import net.evnevik.tvshow.Resource;
import net.evnevik.ui.details.DetailsActivity;
import net.evnevik.ui.details.DetailsViewModel;
import net.evnevik.ui.player.PlayerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

public class DetailsTest extends AppTest {
  static final String LOGIN_REQUIRED = "Entre com o Facebook para usar esta função.";
  static final String GENERIC_ERROR = "Não foi possível concluir a operação.";

  Catalogue.Show show;
  DetailsActivity details;
  ViewGroup episodes;

  /** Opens the details of the first popular show by tapping its poster on home, after signing in when asked. */
  void openFromHome(boolean signIn) throws Exception {
    Activity home = signIn ? launchSignedIn() : launchApp();
    // The expected show is the catalogue's first when ordered by most likes, then most views, then
    // name and id; the test takes this to be the popular row's first poster.
    show = api.data.sorted(api.data.find(null, null), "-likes,-views,name,id").get(0);
    ((ViewGroup) home.findViewById(R.id.home_popular).findViewById(R.id.row_items)).getChildAt(0).performClick();
    // The tap only records an intent; the activity is built from it here so the test holds its
    // instance.
    start(shadowOf(home).getNextStartedActivity());
    await(() -> texts(episodes).contains(name(show.episodes.get(0))));
  }

  void start(Intent intent) {
    details = Robolectric.buildActivity(DetailsActivity.class, intent).setup().get();
    episodes = details.findViewById(R.id.details_episodes);
  }

  static String name(Catalogue.Episode e) {
    // Mirrors the row label, e.g. season 2, number 3 with no name gives "T2 E3: Episódio 3".
    return "T" + e.season + " E" + e.number + ": " + (e.name == null ? "Episódio " + e.number : e.name);
  }

  List<String> seasonNames(int season) {
    List<String> names = new ArrayList<>();
    for (Catalogue.Episode e : show.episodes) {
      if (e.season == season) names.add(name(e));
    }
    return names;
  }

  /** The episode names shown, each followed by "Assistido" when watched. */
  List<String> shown() {
    List<String> out = texts(episodes);
    out.removeAll(Collections.singleton("Opções"));
    return out;
  }

  /** Whether the last episode load, which Play reads, has come (the list keeps the older items meanwhile). */
  boolean loaded() {
    // The activity's store already holds this view model, so get returns it and the null factory
    // goes unused.
    Resource<?> r = new ViewModelProvider(details, null).get(DetailsViewModel.class).getEpisodesData().getValue();
    return r != null && r.getStatus() == Resource.Status.OK;
  }

  String like() {
    return texts(details.findViewById(R.id.details_like)).get(0);
  }

  void episodeMenu(int position, int item) {
    episodes.getChildAt(position).findViewById(R.id.episode_menu).performClick();
    ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(item, 0);
  }

  /** The episode id that the last started intent opens the player for, or null when none started. */
  String played() {
    Intent intent = shadowOf(details).getNextStartedActivity();
    if (intent == null) return null;
    assertEquals(PlayerActivity.class.getName(), intent.getComponent().getClassName());
    // Returns the value under the first extra key; the tests expect the show id followed by season
    // and episode number.
    return intent.getExtras().getString(intent.getExtras().keySet().iterator().next());
  }

  @Test
  public void guestOpensAShowFromHomeBrowsesSeasonsAndPlaysEpisodes() throws Exception {
    openFromHome(false);
    String genres = show.genres.stream().map(Catalogue.Genre::name).collect(Collectors.joining(", "));
    // The first eleven visible texts in layout order: toolbar title and refresh item, then the
    // header fields, buttons, overview toggle and the preselected season.
    assertEquals(List.of(show.name, "Atualizar", show.name, show.year, genres, show.getEpisodeCount() + " episódios",
        "Assistir", "Curtir (" + show.likeCount + ")", show.overview, "Mais", "Temporada 1"),
        texts(details.getWindow().getDecorView()).subList(0, 11));
    await(() -> ((ImageView) details.findViewById(R.id.details_poster)).getDrawable() != null
        && ((ImageView) details.findViewById(R.id.details_backdrop)).getDrawable() != null);
    details.findViewById(R.id.details_overview).performClick();
    assertEquals(List.of(show.overview, "Menos"), texts(details.findViewById(R.id.details_overview)));
    details.findViewById(R.id.details_overview).performClick();
    assertEquals("Mais", texts(details.findViewById(R.id.details_overview)).get(1));

    Spinner seasons = details.findViewById(R.id.details_seasons);
    assertEquals(show.getSeasons().size(), seasons.getCount());
    assertEquals(seasonNames(1), shown());
    // Position 1 is season 2; the wait also requires loaded, so Play later reads season 2's load.
    seasons.setSelection(1);
    await(() -> shown().equals(seasonNames(2)) && loaded());

    // As a guest, like and mark watched only toast the login prompt and leave the count unchanged.
    details.findViewById(R.id.details_like).performClick();
    assertEquals(LOGIN_REQUIRED, ShadowToast.getTextOfLatestToast());
    ShadowToast.reset();
    episodeMenu(0, R.id.action_mark_watched);
    assertEquals(LOGIN_REQUIRED, ShadowToast.getTextOfLatestToast());
    assertEquals("Curtir (" + show.likeCount + ")", like());

    episodes.getChildAt(2).performClick(); // through the interstitial, loaded at start
    // Row index 2 of season 2 is episode 3, hence the suffix "23".
    assertEquals(show.id + "23", played());
    episodes.getChildAt(1).performClick();
    assertEquals(show.id + "22", played());
    details.findViewById(R.id.details_play).performClick();
    // Play picks the first unwatched episode of the shown season, which for a guest is episode 1.
    assertEquals(show.id + "21", played());
  }

  @Test
  public void userLikesAndMarksEpisodesAndPlayPicksTheFirstUnwatched() throws Exception {
    openFromHome(true);
    int likes = show.likeCount;
    details.findViewById(R.id.details_like).performClick();
    // Liking updates both the button label and the catalogue's count.
    await(() -> like().equals("Descurtir (" + (likes + 1) + ")"));
    assertEquals(likes + 1, show.likeCount);
    details.findViewById(R.id.details_like).performClick();
    await(() -> like().equals("Curtir (" + likes + ")") && loaded()); // the show's reload reloads season 1
    assertEquals(likes, show.likeCount);

    List<String> names = seasonNames(1);
    episodeMenu(0, R.id.action_mark_watched);
    // The watched mark follows its episode's name, so it is the second entry.
    await(() -> shown().get(1).equals("Assistido"));
    details.findViewById(R.id.details_play).performClick();
    assertEquals(show.id + "12", played());
    for (int i = 1; i < names.size(); i++) {
      episodeMenu(i, R.id.action_mark_watched);
      // A final copy for the lambda; each mark adds one "Assistido" entry.
      int watched = i + 1;
      await(() -> shown().size() == names.size() + watched);
    }
    details.findViewById(R.id.details_play).performClick();
    // With every episode watched, Play starts nothing.
    assertNull(played());
    episodeMenu(2, R.id.action_mark_unwatched);
    // Unmarking one leaves n names plus n-1 marks, and Play then picks that episode 3.
    await(() -> shown().size() == 2 * names.size() - 1);
    details.findViewById(R.id.details_play).performClick();
    assertEquals(show.id + "13", played());

    api.failing = true;
    details.findViewById(R.id.details_like).performClick();
    await(() -> GENERIC_ERROR.equals(ShadowToast.getTextOfLatestToast()));
  }

  @Test
  public void launchWithSeasonPreselectsAndLoadsThatSeasonAndRefreshKeepsIt() throws Exception {
    show = api.data.shows.get("5");
    // Launched through the app context, so the activity is built from the intent the application
    // recorded.
    DetailsActivity.Launcher.launchWithSeason(RuntimeEnvironment.getApplication(), show.id, 3);
    start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    await(() -> shown().equals(seasonNames(3)));
    assertEquals("Temporada 3", ((Spinner) details.findViewById(R.id.details_seasons)).getSelectedItem());
    shadowOf(details).clickMenuItem(R.id.action_refresh);
    // A one-element array lets the lambda keep the intent it found; Play is pressed repeatedly
    // until the refresh has reloaded the season.
    String[] played = {null}; // Play finds the season again once the refresh has loaded it
    await(() -> {
      details.findViewById(R.id.details_play).performClick();
      return (played[0] = played()) != null;
    });
    // The refresh kept season 3, so Play opens its first episode.
    assertEquals(show.id + "31", played[0]);
    assertEquals(seasonNames(3), shown());
  }

  @Test
  public void unknownShowAndApiFailureShowTheErrorDialogAndClose() throws Exception {
    for (String message : List.of("Série não encontrada.", "Não foi possível carregar a série.")) {
      // Id 999 is absent from the catalogue, giving not-found; with the API failing, the same
      // launch gives the load error instead.
      api.failing = message.startsWith("Não");
      ShadowAlertDialog.reset();
      DetailsActivity.Launcher.launchWithSeason(RuntimeEnvironment.getApplication(), "999", 1);
      start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
      await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
      assertEquals(List.of("Algo deu errado", message, "OK"),
          texts(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView()));
      // Button -1 is the positive button, and pressing it closes the activity.
      ShadowAlertDialog.getLatestAlertDialog().getButton(-1).performClick();
      await(details::isFinishing);
    }
  }
}
