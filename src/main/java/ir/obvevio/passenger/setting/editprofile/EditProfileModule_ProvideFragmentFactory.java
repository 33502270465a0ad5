/*
 * Supplies the module's fragment to the component, which wraps this factory in DoubleCheck. A null
 * from provideFragment fails with a NullPointerException carrying the message below.
 */
package ir.obvevio.passenger.setting.editprofile;

public final class EditProfileModule_ProvideFragmentFactory implements dagger.internal.Factory<EditProfileFragment> {
  private final EditProfileModule module;

  public EditProfileModule_ProvideFragmentFactory(EditProfileModule module) {
    assert module != null;
    this.module = module;
  }

  public static dagger.internal.Factory<EditProfileFragment> create(EditProfileModule module) {
    return new EditProfileModule_ProvideFragmentFactory(module);
  }

  @Override
  public EditProfileFragment get() {
    return dagger.internal.Preconditions.checkNotNull(
        module.provideFragment(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
