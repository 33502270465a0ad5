/*
 * Exposes the module's fragment as a provider. TravelInfoComponent wraps it in DoubleCheck, so the
 * module is asked only once per component.
 */
package ir.obvevio.passenger.TravelInfo;

public final class TravelInfoFragmentModuleProvideFragmentFactory implements dagger.internal.Factory<TravelInfoFragment> {
    private final TravelInfoFragmentModule module;

    public TravelInfoFragmentModuleProvideFragmentFactory(TravelInfoFragmentModule module) {
        assert module != null;
        this.module = module;
    }

    public static dagger.internal.Factory<TravelInfoFragment> create(TravelInfoFragmentModule module) {
        return new TravelInfoFragmentModuleProvideFragmentFactory(module);
    }

    @Override
    public TravelInfoFragment get() {
        // A module created with a null fragment fails here with a NullPointerException on first
        // use.
        return dagger.internal.Preconditions.checkNotNull(module.getFragment(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
