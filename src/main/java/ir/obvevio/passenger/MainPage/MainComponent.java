/*
 * Declares the single entry point that fills a MainActivity's injected dependencies.
 */
package ir.obvevio.passenger.MainPage;

public interface MainComponent {

   void inject(MainActivity mainActivity);

}
