/*
 * Supplies the fragment held by a ShowUserInfoModule and rejects a null one with
 * NullPointerException on each get; DaggerUserInfoComponent wraps this factory in DoubleCheck, so
 * the lookup happens once.
 */
package ir.obvevio.passenger.setting.UserInfo;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ShowUserInfoModule_ProvideFragmentFactory implements Factory<ShowUserInfoFragment> {
  private final ShowUserInfoModule module;

  public ShowUserInfoModule_ProvideFragmentFactory(ShowUserInfoModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public ShowUserInfoFragment get() {
    return provideFragment();
  }

  public static Factory<ShowUserInfoFragment> create(ShowUserInfoModule module) {
    return new ShowUserInfoModule_ProvideFragmentFactory(module);
  }

  public ShowUserInfoFragment provideFragment() {
    return Preconditions.checkNotNull(
        module.getFragment(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
