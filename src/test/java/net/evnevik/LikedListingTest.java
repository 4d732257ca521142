/*
 * Signs in and opens the liked-shows screen from the drawer, where the list starts empty. It then
 * likes show 3 and then show 5 through `DetailsViewModel` instances made by the activity's own
 * factory, so they talk to the same stub. It runs the activity through a stop and restart cycle,
 * expects the two shows newest-liked first (5, then 3) and checks that a tap opens show 5.
 */
package net.evnevik;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.design.widget.NavigationView;

import java.util.List;

import net.evnevik.tvshow.Resource;
import net.evnevik.ui.details.DetailsViewModel;
import net.evnevik.ui.likedlisting.LikedListingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class LikedListingTest extends AppTest {

  @Test
  public void signedInUserSeesTheShowsHeLikedNewestFirst() throws Exception {
    Activity home = launchSignedIn();
    NavigationView nav = home.findViewById(R.id.main_nav);
    nav.getMenu().performIdentifierAction(R.id.nav_liked_tv_shows, 0);
    ActivityController<LikedListingActivity> c =
        Robolectric.buildActivity(LikedListingActivity.class, shadowOf(home).getNextStartedActivity()).setup();
    LikedListingActivity a = c.get();
    await(() -> ListingTest.message(a, R.id.likedListing_grid).equals(a.getString(R.string.tv_shows_empty)));
    for (String id : new String[] {"3", "5"}) {
      // A new view model for each id, from the same factory the activity uses.
      DetailsViewModel details = (DetailsViewModel) a.viewModelFactory.create(DetailsViewModel.class);
      details.loadTvShow(id);
      // `toggleLike` is only meaningful once the show has loaded with status OK.
      await(() -> details.getTvShowData().getValue() != null
          && details.getTvShowData().getValue().getStatus() == Resource.Status.OK);
      int likes = api.data.shows.get(id).likeCount;
      details.toggleLike().subscribe();
      // Waiting for the stub's like count to rise ensures the like reached the API before the next
      // show is handled.
      await(() -> api.data.shows.get(id).likeCount > likes);
    }
    // The grid is expected to show the new likes after the activity returns to the foreground,
    // without being rebuilt.
    c.pause().stop().restart().start().resume();
    List<String> liked = List.of(api.data.shows.get("5").name, api.data.shows.get("3").name);
    await(() -> ListingTest.names(a, R.id.likedListing_grid).equals(liked));
    ListingTest.opensDetails(a, R.id.likedListing_grid, "5");
  }
}
