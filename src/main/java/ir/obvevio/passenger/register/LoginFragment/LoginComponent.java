/*
 * Declares the single entry point that fills a LoginFragment's injected fields.
 */
package ir.obvevio.passenger.register.LoginFragment;

public interface LoginComponent {
    void inject(LoginFragment fragment);
}
