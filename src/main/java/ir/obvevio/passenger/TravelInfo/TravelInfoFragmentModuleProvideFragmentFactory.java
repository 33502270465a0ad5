package ir.obvevio.passenger.TravelInfo;

/**
 * Every call returns the same fragment instance the module was created with.
 */
public final class TravelInfoFragmentModuleProvideFragmentFactory implements a.a.b_2<TravelInfoFragment> {
    private final TravelInfoFragmentModule module;

    public TravelInfoFragmentModuleProvideFragmentFactory(TravelInfoFragmentModule module) {
        // Checked only when Java assertions are enabled.
        assert module != null;
        this.module = module;
    }

    public static a.a.b_2<TravelInfoFragment> create(TravelInfoFragmentModule module) {
        return new TravelInfoFragmentModuleProvideFragmentFactory(module);
    }

    @Override
    public TravelInfoFragment a() {
        return a.a.c_2.a(module.getFragment(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
