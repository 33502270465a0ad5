/*
 * Checks the address given at construction against Android's Patterns.EMAIL_ADDRESS; a null
 * address is invalid rather than an error.
 */
package ir.obvevio.passenger.utils;

import android.util.Patterns;

public class EmailValidator {

    private String email;

    public EmailValidator(String email){
        this.email=email;
    }

    public boolean isValidEmail(){
        if(email==null)return false;
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
