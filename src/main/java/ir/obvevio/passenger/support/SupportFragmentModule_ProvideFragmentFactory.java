package ir.obvevio.passenger.support;

/**
 * Returns the fragment held by the module. The component feeds it into the presenter factory as
 * the first constructor argument.
 */
public final class SupportFragmentModule_ProvideFragmentFactory implements a.a.b_2<SupportFragment> {
    private final SupportFragmentModule module;

    public SupportFragmentModule_ProvideFragmentFactory(SupportFragmentModule module) {

        assert module != null;
        this.module = module;
    }

    public static a.a.b_2<SupportFragment> create(SupportFragmentModule module) {
        return new SupportFragmentModule_ProvideFragmentFactory(module);
    }

    @Override
    public SupportFragment a() {
        return a.a.c_2.a(module.getFragment(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
