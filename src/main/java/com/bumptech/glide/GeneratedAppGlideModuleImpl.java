/*
 * Forwards Glide's setup to one MaxSeriesGlideModule instance: applyOptions, registerComponents
 * and isManifestParsingEnabled all delegate to it, and no module classes are excluded. The factory
 * it returns makes every RequestManager that Glide builds a GlideRequests.
 */
package com.bumptech.glide;

import android.content.Context;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.manager.RequestManagerTreeNode;

import java.util.Collections;
import java.util.Set;

import net.evnevik.support.glide.GlideRequests;
import net.evnevik.support.glide.MaxSeriesGlideModule;

/**
 * What Glide's annotation processor would generate for MaxSeriesGlideModule: Glide loads it by this
 * name, applies the module's options and hands out the app's GlideRequests.
 */
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
  /**
   * This single instance backs every delegating override, so options, registrations and the
   * manifest flag all come from the same module object.
   */
  private final MaxSeriesGlideModule appGlideModule = new MaxSeriesGlideModule();

  GeneratedAppGlideModuleImpl() {
  }

  @Override
  public void applyOptions(Context context, GlideBuilder builder) {
    appGlideModule.applyOptions(context, builder);
  }

  @Override
  public void registerComponents(Context context, Glide glide, Registry registry) {
    appGlideModule.registerComponents(context, glide, registry);
  }

  @Override
  public boolean isManifestParsingEnabled() {
    return appGlideModule.isManifestParsingEnabled();
  }

  @Override
  Set<Class<?>> getExcludedModuleClasses() {
    // An empty set means no module class is excluded.
    return Collections.emptySet();
  }

  @Override
  RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
    // Glide calls this factory each time it needs a RequestManager for a lifecycle. Returning
    // GlideRequests, a RequestManager subtype, hands callers the app's own request type.
    return new RequestManagerRetriever.RequestManagerFactory() {
      @Override
      public RequestManager build(Glide glide, Lifecycle lifecycle,
          RequestManagerTreeNode treeNode, Context context) {
        return new GlideRequests(glide, lifecycle, treeNode, context);
      }
    };
  }
}
