/*
 * Client for the backend's account endpoints. Apart from cancelRequest, each public method sends
 * one request: it builds a JSON body with Gson (confirmEmail takes a ready-made one) and a URL
 * from the backend base URL. It then hands body, callback, parser and request tag to
 * BackendApi.sendSimpleRequest, which gives the parsed result to the callback. Most endpoints sit
 * under v1/MyAccount via buildAccountUrl, while createAccount and deleteAccount target
 * v2/MyAccount/ directly. Response parsers are created on first use and kept in per-instance
 * fields, some shared between methods, so the first caller decides which parser a shared field
 * holds.
 */
package se.tormevik.washington.net;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import account.AccountTokenBody;
import account.ChangePasswordAfterResetBody;
import app.account.model.CreateAccountRequestBodyModel;
import app.account.model.DeleteAccountBody;
import account.LoginBody;
import app.account.model.LoginResult;
import account.ResetPasswordBody;
import account.ValidateResetTokenBody;
import app.network.parse.GsonResponseParser;
import app.network.parse.ValidatingResponseParser;

import se.tormevik.utilities.net.ApiRequest;
import se.tormevik.utilities.net.ApiRequestUrl;
import se.tormevik.utilities.net.ParamsBuilder;
import se.tormevik.utilities.net.ResponseParseException;
import se.tormevik.utilities.net.ResponseParser;
import se.tormevik.washington.data.model.BasicResultModel;

public class AccountApi {
    private static final String ACCOUNT_PATH_V1 = "v1/MyAccount";
    private static final String ACCOUNT_PATH_V2 = "v2/MyAccount";
    private final BackendApi backendApi;

    public AccountApi(@NonNull BackendApi backendApi) {
        this.backendApi = backendApi;
    }

    /**
     * Joins base URL and "v1/MyAccount" with no separator between them, so the base URL must
     * already end with one; for path "Login" the result is the base URL followed by
     * v1/MyAccount/Login.
     */
    private ApiRequestUrl buildAccountUrl(String path) {
        String url = String.format("%s%s/%s", backendApi.getBaseUrl(), ACCOUNT_PATH_V1, path);
        return new ApiRequestUrl(url);
    }

    /**
     * Maps the response JSON onto BasicResultModel; only malformed JSON (JsonSyntaxException)
     * becomes a ResponseParseException carrying the raw text, and Gson returns null for a null
     * input instead of throwing.
     */
    private static BasicResultModel parseCreateAccountResponse(String jsonData)
            throws ResponseParseException {
        try {

            BasicResultModel model = new Gson()
                    .fromJson(jsonData, BasicResultModel.class);
            return model;

        } catch (JsonSyntaxException e) {
            throw new ResponseParseException("Couldn't parse create account response", jsonData);
        }
    }

    /**
     * Posts the account id, wrapped in AccountTokenBody, to v1/MyAccount/BindTicketsToAccount and
     * parses the reply as a LoginResult through loginCache, the parser that login and
     * validateToken also use.
     */
    public void bindTicketsToAccount(@NonNull final String accountId,
                                     @NonNull final SecuredCallback<LoginResult> cb,
                                     @Nullable final Object requestTag) {
        final String path = "BindTicketsToAccount";
        // Whichever of bindTicketsToAccount, login or validateToken runs first creates this
        // parser; later calls reuse it.
        if (loginCache == null) {
            loginCache = new ValidatingResponseParser<>(new GsonResponseParser<>(LoginResult.class));
        }
        final Gson gson = new Gson();

        ApiRequestUrl request = buildAccountUrl(path);
        final String body = gson.toJson(new AccountTokenBody(accountId));

        backendApi.sendSimpleRequest(
                request,
                null,
                body,
                cb,
                loginCache,
                requestTag,
                ApiRequest.RequestMethod.POST);
    }

    /**
     * Forwards the tag to BackendApi.cancel; login and createAccount call this first, so a new
     * request replaces any in-flight one carrying the same tag.
     */
    public void cancelRequest(@Nullable final Object tag) {
        backendApi.cancel(tag);
    }

    /**
     * Posts the serialized request model to v2/MyAccount/ (with a trailing slash) and parses the
     * reply as BasicResultModel.
     */
    public void createAccount(@NonNull final CreateAccountRequestBodyModel account,
                              @NonNull final SecuredCallback<BasicResultModel> cb,
                              @Nullable final Object requestTag) {
        final String url = ACCOUNT_PATH_V2;
        cancelRequest(requestTag);

        // shares its parser cache with changePasswordAfterReset
        if (changePasswordCache == null) {
            // Whichever of createAccount and changePasswordAfterReset runs first installs its own
            // parser here; both yield BasicResultModel, but the ResponseParseException message
            // then depends on call order.
            changePasswordCache = new ValidatingResponseParser<>(new ResponseParser<BasicResultModel>() {
                @Override
                public BasicResultModel parse(String data) throws ResponseParseException {
                    return parseCreateAccountResponse(data);
                }
            });
        }
        // Built by hand rather than through buildAccountUrl, which would insert the v1 prefix.
        String path = String.format("%s%s/", backendApi.getBaseUrl(), url);
        ApiRequestUrl request = new ApiRequestUrl(path);
        backendApi.sendSimpleRequest(request, null, new Gson().toJson(account), cb,
                changePasswordCache, requestTag, ApiRequest.RequestMethod.POST);
    }

    /**
     * Same mapping as parseCreateAccountResponse; only the exception message differs.
     */
    private static BasicResultModel parseDeleteAccountResponse(final String data)
            throws ResponseParseException {
        try {
            return new Gson().fromJson(data, BasicResultModel.class);
        } catch (JsonSyntaxException e) {
            throw new ResponseParseException("Couldn't parse delete account data", data);
        }
    }

    /**
     * Sends a DELETE whose JSON body names the user principal, parsed as BasicResultModel through
     * deleteAccountCache, which no other method uses.
     */
    public void deleteAccount(final String userPrincipalName,
                              final SecuredCallback<BasicResultModel> cb,
                              final Object requestTag) {


        String body = new Gson().toJson(new DeleteAccountBody(userPrincipalName));

        if (deleteAccountCache == null) {
            deleteAccountCache = new ValidatingResponseParser<BasicResultModel>(new ResponseParser<BasicResultModel>() {
                @Override
                public BasicResultModel parse(String data) throws ResponseParseException {
                    return parseDeleteAccountResponse(data);
                }
            });
        }
        String path = "v2/MyAccount";
        // Yields the same URL that createAccount posts to; only the HTTP method and body differ
        // between the two requests.
        path = String.format("%s%s/", backendApi.getBaseUrl(), path);
        ApiRequestUrl request = new ApiRequestUrl(path);
        backendApi.sendSimpleRequest(request, null, body, cb,
                deleteAccountCache, requestTag, ApiRequest.RequestMethod.DELETE);

    }

    /**
     * Each parser field stays null until the first call that needs it, then serves every later
     * request from this instance.
     */
    private ValidatingResponseParser<LoginResult> loginCache;
    private ValidatingResponseParser<BasicResultModel> resetPasswordCache;
    /**
     * Shared by createAccount and changePasswordAfterReset.
     */
    private ValidatingResponseParser<BasicResultModel> changePasswordCache;
    private ValidatingResponseParser<BasicResultModel> validateResetTokenCache;
    /**
     * Holds the same parser type as loginCache but is kept separate, so confirmEmail never shares
     * a parser with the login calls.
     */
    private ValidatingResponseParser<LoginResult> confirmEmailCache;
    private ValidatingResponseParser<BasicResultModel> deleteAccountCache;


    /**
     * Posts mail, new password and reset token to v1/MyAccount/ChangePasswordAfterReset; the reply
     * is parsed as BasicResultModel.
     */
    public void changePasswordAfterReset(String userMail, String password, String resetToken,
                                         @NonNull final SecuredCallback<BasicResultModel> cb,
                                         Object requestTag) {
        final Gson gson = new Gson();
        final String body = gson.toJson(new ChangePasswordAfterResetBody(userMail, password, resetToken));

        if (changePasswordCache == null) {
            // If created here, the parser keeps using the Gson instance from this first call for
            // all later responses.
            changePasswordCache = new ValidatingResponseParser<>(new ResponseParser<BasicResultModel>() {
                @Override
                @Nullable
                public BasicResultModel parse(String response) throws ResponseParseException {
                    try {
                        return gson.fromJson(response, BasicResultModel.class);
                    } catch (JsonSyntaxException e) {
                        throw new ResponseParseException("Couldn't parse change password after reset response", response);
                    }
                }
            });
        }
        final String method = "ChangePasswordAfterReset";
        ApiRequestUrl request = buildAccountUrl(method);
        backendApi.sendSimpleRequest(
                request,
                null,
                body,
                cb,
                changePasswordCache,
                requestTag,
                ApiRequest.RequestMethod.POST);
    }

    /**
     * Sends user name and reset medium as a PUT to v1/MyAccount/ResetPassword, the only account
     * call that uses PUT.
     */
    public void resetPassword(final String userName, final String resetPasswordMedia,
                              @NonNull final SecuredCallback<BasicResultModel> cb,
                              @Nullable final Object requestTag) {
        final Gson gson = new Gson();
        final String body = gson.toJson(new ResetPasswordBody(userName, resetPasswordMedia));
        if (resetPasswordCache == null) {
            resetPasswordCache = new ValidatingResponseParser<>(new ResponseParser<BasicResultModel>() {
                @Override
                @Nullable
                public BasicResultModel parse(String response) throws ResponseParseException {
                    try {
                        return gson.fromJson(response, BasicResultModel.class);
                    } catch (JsonSyntaxException e) {
                        throw new ResponseParseException("Couldn't parse reset password response", response);
                    }
                }
            });
        }
        final String override_config_key = "ResetPassword";
        ApiRequestUrl request = buildAccountUrl(override_config_key);
        backendApi.sendSimpleRequest(request, null, body, cb,
                resetPasswordCache, requestTag, ApiRequest.RequestMethod.PUT);
    }

    /**
     * Posts the credentials as JSON to v1/MyAccount/Login, with forceLogin as a query parameter,
     * after cancelling any request with the same tag.
     */
    public void login(@NonNull String userName,
                      @NonNull String password,
                      boolean forceLogin,
                      @NonNull final SecuredCallback<LoginResult> cb,
                      @Nullable final Object requestTag) {
        final String path = "Login";
        cancelRequest(requestTag);

        if (loginCache == null) {
           loginCache = new ValidatingResponseParser<>(new GsonResponseParser<>(LoginResult.class));
        }
        // The flag travels as the string "true" or "false".
        ParamsBuilder paramsBuilder = new ParamsBuilder()
                .put("forceLogin", Boolean.valueOf(forceLogin).toString());

        backendApi.sendSimpleRequest(
                buildAccountUrl(path),
                paramsBuilder.build(),
                new Gson().toJson(new LoginBody(userName, password)),
                cb,
                loginCache,
                requestTag,
                ApiRequest.RequestMethod.POST);
    }

    /**
     * Posts user name and reset token to v1/MyAccount/ValidateResetToken; the reply is parsed as
     * BasicResultModel through its own parser field.
     */
    public void validateResetToken(@NonNull final String username,
                                   @NonNull final String resetToken,
                                   @NonNull final SecuredCallback<BasicResultModel> cb,
                                   Object requestTag) {
        final String path = "ValidateResetToken";

        final Gson gson = new Gson();
        final String body = gson.toJson(new ValidateResetTokenBody(username, resetToken));
        if (validateResetTokenCache == null) {
            validateResetTokenCache = new ValidatingResponseParser<>(new ResponseParser<BasicResultModel>() {
                @Override
                @Nullable
                public BasicResultModel parse(String response) throws ResponseParseException {
                    try {
                        return gson.fromJson(response, BasicResultModel.class);
                    } catch (JsonSyntaxException e) {
                        throw new ResponseParseException("Couldn't parse validate reset token data", response);
                    }
                }
            });
        }
        backendApi.sendSimpleRequest(
                buildAccountUrl(path),
                null,
                body,
                cb,
                validateResetTokenCache,
                requestTag,
                ApiRequest.RequestMethod.POST);
    }


    /**
     * Posts the account token to v1/MyAccount/ValidateToken; the reply goes through loginCache as
     * a LoginResult, as with login.
     */
    public void validateToken(@NonNull String accountToken,
                              @NonNull final SecuredCallback<LoginResult> cb,
                              @Nullable final Object requestTag) {
        final String path = "ValidateToken";
        if (loginCache == null) {
            loginCache = new ValidatingResponseParser<>(new GsonResponseParser<>(LoginResult.class));
        }
        final Gson gson = new Gson();
        final String body = gson.toJson(new AccountTokenBody(accountToken));
        backendApi.sendSimpleRequest(
                buildAccountUrl(path),
                null,
                body,
                cb,
                loginCache,
                requestTag,
                ApiRequest.RequestMethod.POST);
    }

    /**
     * Unlike the other calls, the body is sent exactly as given, without Gson serialization, to
     * v1/MyAccount/ConfirmEmail.
     */
    public void confirmEmail(@NonNull String body,
                             @NonNull final SecuredCallback<LoginResult> cb,
                             @Nullable final Object requestTag) {
        final String path = "ConfirmEmail";
        if (confirmEmailCache == null) {
            confirmEmailCache = new ValidatingResponseParser<>(new GsonResponseParser<>(LoginResult.class));
        }
        backendApi.sendSimpleRequest(
                buildAccountUrl(path),
                null,
                body,
                cb,
                confirmEmailCache,
                requestTag,
                ApiRequest.RequestMethod.POST);
    }
}
