package ir.obvevio.passenger.setting.editprofile;

/**
 * Always returns the same fragment, because the module keeps a single final reference to it.
 */
public final class EditProfileModule_ProvideFragmentFactory implements dagger.internal.Factory<EditProfileFragment> {
  private final EditProfileModule moduleProvider;

  public EditProfileModule_ProvideFragmentFactory(EditProfileModule moduleProvider) {
    assert moduleProvider != null;
    this.moduleProvider = moduleProvider;
  }

  public static dagger.internal.Factory<EditProfileFragment> create(EditProfileModule moduleProvider) {
    return new EditProfileModule_ProvideFragmentFactory(moduleProvider);
  }

  @Override
  public EditProfileFragment get() {
    return dagger.internal.Preconditions.checkNotNull(
        moduleProvider.provideFragment(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
