// Part of the stand-ins for the outside sign-in services (Google sign-in, Facebook login), written for this project; not the real SDKs.
// The stand-ins start an activity for result with one of these actions; the account comes back as
// extras of the result Intent, under the same names for both services.
package signin;

public final class SignInContract {

    public static final String ACTION_GOOGLE_SIGN_IN = "signin.stand_in.action.GOOGLE_SIGN_IN";
    public static final String ACTION_FACEBOOK_LOGIN = "signin.stand_in.action.FACEBOOK_LOGIN";

    public static final int FACEBOOK_LOGIN_REQUEST_CODE = 64206;

    public static final String EXTRA_ID = "signin.stand_in.extra.ID";
    public static final String EXTRA_NAME = "signin.stand_in.extra.NAME";
    public static final String EXTRA_EMAIL = "signin.stand_in.extra.EMAIL";
    public static final String EXTRA_PHOTO_URL = "signin.stand_in.extra.PHOTO_URL";

    private SignInContract() {
    }
}
