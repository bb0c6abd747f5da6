/*
 * Robolectric tests check that the packaged resources and manifest agree with the generated R ids.
 * Each test reads through the shared application and its Resources: manifest label, icon and
 * theme, the splash theme's attributes, the dev-server settings, bundled asset bytes, and a
 * reflective sweep of every R entry.
 */
package app.obvatec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.BitmapFactory;
import java.io.DataInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
  private final Application app = RuntimeEnvironment.getApplication();
  private final Resources res = app.getResources();

  @Test
  public void appIdentityComesFromTheManifest() {
    ApplicationInfo info = app.getApplicationInfo();
    assertEquals(app.getString(R.string.app_name), info.loadLabel(app.getPackageManager()).toString());
    assertEquals(R.mipmap.ic_launcher, info.icon);
    assertEquals(R.style.AppTheme, info.theme);
  }

  @Test
  public void themesApplyTheirColoursAndSplash() {
    Resources.Theme theme = res.newTheme();
    theme.applyStyle(R.style.Theme_App_SplashScreen, true);
    // The attribute order fixes the indices read below, and a default of 0 means an unresolved
    // attribute fails the comparison.
    TypedArray a = theme.obtainStyledAttributes(new int[] {android.R.attr.colorPrimary,
        android.R.attr.windowSplashScreenBackground, android.R.attr.windowSplashScreenAnimatedIcon});
    assertEquals(res.getColor(R.color.colorPrimary, null), a.getColor(0, 0));
    assertEquals(res.getColor(R.color.splashscreen_background, null), a.getColor(1, 0));
    assertEquals(R.drawable.splashscreen_logo, a.getResourceId(2, 0));
    a.recycle();
  }

  @Test
  public void devServerIsOnThisMachine() {
    assertEquals("localhost", res.getString(R.string.react_native_dev_server_ip));
    assertEquals(8081, res.getInteger(R.integer.react_native_dev_server_port));
  }

  @Test
  public void bundledFontsAndImagesOpen() throws Exception {
    try (InputStream font = res.openRawResource(
        R.raw.node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_ionicons)) {
      // TrueType fonts begin with the sfnt version 0x00010000, so reading that first big-endian
      // int shows the raw resource is an intact font.
      assertEquals(0x00010000, new DataInputStream(font).readInt());
    }
    assertNotNull(BitmapFactory.decodeResource(res, R.drawable.node_modules_exporouter_assets_error));
  }

  @Test
  public void everyIdInRResolvesToItsTypeAndName() throws Exception {
    // Each nested R class is named after its resource type, so the simple class name is compared
    // with the type name Resources reports for the id.
    for (Class<?> type : R.class.getDeclaredClasses()) {
      for (Field field : type.getFields()) {
        int id = field.getInt(null);
        assertEquals(type.getSimpleName(), res.getResourceTypeName(id));
        // R field names turn dots in resource names into underscores, as with
        // Theme.App.SplashScreen, so the entry name is mapped the same way before comparing.
        assertEquals(field.getName(), res.getResourceEntryName(id).replace('.', '_'));
      }
    }
    // The id one past app_name is expected to be unassigned, so looking it up must fail.
    assertThrows(Resources.NotFoundException.class, () -> res.getString(R.string.app_name + 1));
  }
}
