/*
 * Contract through which the registration phone-number fragment receives its dependencies.
 */
package ir.obvevio.passenger.register.RegisterFragment;

public interface RegisterFragmentInjector {

  void inject(RegisterPhoneNumberFragment fragment);


}
