/*
 * The only injection entry point; the fragment calls it on itself in onAttach to receive its
 * dependencies.
 */
package ir.obvevio.passenger.register.VerificationCodeFragment;

public interface VerificationCodeComponent {
    void injectMembers(VerificationCodeFragment fragment);
}
