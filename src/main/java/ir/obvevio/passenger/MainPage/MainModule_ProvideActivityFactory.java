/*
 * Supplies the module's activity as an injectable value; both get and provideActivity return
 * module.getActivity(), and create only wraps the constructor.
 */
package ir.obvevio.passenger.MainPage;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MainModule_ProvideActivityFactory implements Factory<MainActivity> {
  private final MainModule module;

  public MainModule_ProvideActivityFactory(MainModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public MainActivity get() {  
    return provideActivity();
  }

  public MainActivity provideActivity() {  
    // A null activity from the module is reported as a NullPointerException with this message,
    // never passed on.
    return Preconditions.checkNotNull(module.getActivity(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<MainActivity> create(MainModule module) {  
    return new MainModule_ProvideActivityFactory(module);
  }
}
