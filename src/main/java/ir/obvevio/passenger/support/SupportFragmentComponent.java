/*
 * Declares the single entry point that injects a SupportFragment's dependencies.
 */
package ir.obvevio.passenger.support;

public interface SupportFragmentComponent {
    void inject(SupportFragment supportFragment);
}
