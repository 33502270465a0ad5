/*
 * Supplies the fragment held by a SupportFragmentModule; get() returns that same instance each
 * time and throws NullPointerException if it is null.
 */
package ir.obvevio.passenger.support;

public final class SupportFragmentModule_ProvideFragmentFactory implements dagger.internal.Factory<SupportFragment> {
    private final SupportFragmentModule module;

    public SupportFragmentModule_ProvideFragmentFactory(SupportFragmentModule module) {

        // Checked only when assertions are enabled; otherwise a null module fails later, in get().
        assert module != null;
        this.module = module;
    }

    public static dagger.internal.Factory<SupportFragment> create(SupportFragmentModule module) {
        return new SupportFragmentModule_ProvideFragmentFactory(module);
    }

    @Override
    public SupportFragment get() {
        return dagger.internal.Preconditions.checkNotNull(module.getFragment(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
