// Part of the backend stand-in (see BackendServer): accounts (create, login, token validation,
// e-mail confirmation, password reset and change, delete, binding tickets) and mobile-number
// registration with an SMS code, all in memory. Codes that would go out by SMS or e-mail are
// kept for tests to read (GET test/codes).
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.ZonedDateTime;
import java.util.Base64;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import static standin.server.BackendServer.error;
import static standin.server.BackendServer.obj;
import static standin.server.BackendServer.ok;

final class AccountHandlers {

    private final BackendServer server;
    /** Accounts by lower-case e-mail: {email, firstName, lastName, mobilePhoneNumber, passwordHash, salt, travellerId, confirmed, vouchers}. */
    final Map<String, JsonObject> accounts = new ConcurrentHashMap<>();
    /** Session tokens -> e-mail. */
    final Map<String, String> tokens = new ConcurrentHashMap<>();
    /** Codes sent by "SMS" or "e-mail": key -> code (registration id, confirm:e-mail, reset:e-mail). */
    final Map<String, String> codes = new ConcurrentHashMap<>();
    /** Pending number registrations: id -> {number, code, appId}. */
    final Map<String, JsonObject> numberRegistrations = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();

    AccountHandlers(BackendServer server) {
        this.server = server;
        server.accounts = this;
    }

    void register() {
        server.route("POST", "v2/MyAccount", this::create);
        server.route("DELETE", "v2/MyAccount", this::delete);
        server.route("POST", "v1/MyAccount/Login", this::login);
        server.route("POST", "v1/MyAccount/ValidateToken", this::validateToken);
        server.route("POST", "v1/MyAccount/ConfirmEmail", this::confirmEmail);
        server.route("PUT", "v1/MyAccount/ResetPassword", this::resetPassword);
        server.route("POST", "v1/MyAccount/ValidateResetToken", this::validateResetToken);
        server.route("POST", "v1/MyAccount/ChangePasswordAfterReset", this::changePasswordAfterReset);
        server.route("POST", "v1/MyAccount/BindTicketsToAccount", this::bindTickets);
        server.route("POST", "v1/Registration/Challenge", this::numberChallenge);
        server.route("POST", "v1/Registration", this::registerNumber);
        server.route("GET", "v1/Registration", this::fetchNumber);
        server.route("PUT", "v1/Registration/{id}", this::verifyNumber);
        server.route("GET", "test/codes", c -> ok(obj("codes", codes)));
    }

    /** The first present value among the given keys (the app's body classes name them variously). */
    private static String str(JsonObject o, String... keys) {
        for (String k : keys) {
            for (Map.Entry<String, JsonElement> e : o.entrySet()) {
                if (e.getKey().equalsIgnoreCase(k) && e.getValue().isJsonPrimitive()) return e.getValue().getAsString();
            }
        }
        return null;
    }

    private static String hash(String salt, String password) throws Exception {
        byte[] d = MessageDigest.getInstance("SHA-256").digest((salt + ":" + password).getBytes(StandardCharsets.UTF_8));
        return Base64.getEncoder().encodeToString(d);
    }

    private String secret(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(b);
    }

    private String digits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) sb.append(random.nextInt(10));
        return sb.toString();
    }

    JsonObject byToken(String token) {
        String email = token == null ? null : tokens.get(token);
        return email == null ? null : accounts.get(email);
    }

    private static boolean validEmail(String email) {
        return email != null && email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    }

    /** The app sends the password of a new account Base64-encoded (UTF-8); null when it is not. */
    private static String decodeBase64(String value) {
        if (value == null) return null;
        try {
            return new String(Base64.getDecoder().decode(value), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** Rules: a valid unused e-mail, a Swedish mobile number, a password of at least 8 characters. */
    private BackendServer.Reply create(BackendServer.Call c) throws Exception {
        JsonObject b = c.json();
        String email = str(b, "email");
        String password = decodeBase64(str(b, "password"));
        String mobile = AppHandlers.normalizeMobile(str(b, "mobilePhoneNumber"));
        if (!validEmail(email)) return error(200, "INVALID_EMAIL", "Could not create the account", "Enter a valid e-mail address");
        if (password == null || password.length() < 8) {
            return error(200, "INVALID_PASSWORD", "Could not create the account", "The password must have at least 8 characters");
        }
        if (mobile == null) return error(200, "INVALID_MOBILE_NUMBER", "Could not create the account", "Enter a Swedish mobile number");
        String key = email.toLowerCase(Locale.ROOT);
        String salt = secret(12);
        JsonObject account = obj("email", email, "firstName", str(b, "firstName"), "lastName", str(b, "lastName"),
                "mobilePhoneNumber", mobile, "salt", salt, "passwordHash", hash(salt, password),
                "travellerId", UUID.randomUUID().toString(), "confirmed", false, "vouchers", new JsonArray());
        if (accounts.putIfAbsent(key, account) != null) {
            return error(200, "ACCOUNT_EXISTS", "Could not create the account", "There is already an account for " + email);
        }
        codes.put("confirm:" + key, secret(16));
        return ok();
    }

    private JsonObject session(JsonObject account) {
        String token = secret(24);
        tokens.put(token, account.get("email").getAsString().toLowerCase(Locale.ROOT));
        return obj("accountInformation", obj("myAccountToken", token, "nonce", UUID.randomUUID().toString(),
                "travellerId", account.get("travellerId").getAsString(), "username", account.get("email").getAsString()));
    }

    private BackendServer.Reply login(BackendServer.Call c) throws Exception {
        JsonObject b = c.json();
        String user = str(b, "userName", "username", "email", "userMail");
        String password = str(b, "password");
        JsonObject account = user == null ? null : accounts.get(user.toLowerCase(Locale.ROOT));
        if (account == null || password == null
                || !hash(account.get("salt").getAsString(), password).equals(account.get("passwordHash").getAsString())) {
            return error(200, "INVALID_CREDENTIALS", "Could not log in", "Wrong e-mail address or password");
        }
        if (!account.get("confirmed").getAsBoolean()) {
            return error(200, "EMAIL_NOT_CONFIRMED", "Could not log in", "Confirm your e-mail address first");
        }
        return ok(session(account));
    }

    private BackendServer.Reply validateToken(BackendServer.Call c) {
        String token = str(c.json(), "myAccountToken", "accountToken", "token", "accountId");
        if (token == null) token = c.header("myAccountToken");
        return byToken(token) == null ? BackendServer.loggedOut() : ok();
    }

    /** Body: the confirmation code (raw, or {"token": ...}, or the app's {contactAction, crmGuid, linkId} with the code as linkId); logs the user in. */
    private BackendServer.Reply confirmEmail(BackendServer.Call c) {
        String code = c.jsonElement() != null && c.jsonElement().isJsonObject() ? str(c.json(), "token", "code", "confirmationToken", "linkId")
                : c.jsonElement() != null && c.jsonElement().isJsonPrimitive() ? c.jsonElement().getAsString() : c.rawBody;
        for (Map.Entry<String, String> e : codes.entrySet()) {
            if (e.getKey().startsWith("confirm:") && e.getValue().equals(code)) {
                JsonObject account = accounts.get(e.getKey().substring("confirm:".length()));
                codes.remove(e.getKey());
                account.addProperty("confirmed", true);
                return ok(session(account));
            }
        }
        return error(200, "INVALID_TOKEN", "Could not confirm the e-mail address", "The link is not valid");
    }

    private BackendServer.Reply resetPassword(BackendServer.Call c) {
        String user = str(c.json(), "userName", "username", "email", "userMail");
        JsonObject account = user == null ? null : accounts.get(user.toLowerCase(Locale.ROOT));
        // The answer does not tell whether the account exists.
        if (account != null) codes.put("reset:" + user.toLowerCase(Locale.ROOT), digits(6));
        return ok();
    }

    private boolean resetTokenOk(String user, String token) {
        return user != null && token != null && token.equals(codes.get("reset:" + user.toLowerCase(Locale.ROOT)));
    }

    private BackendServer.Reply validateResetToken(BackendServer.Call c) {
        JsonObject b = c.json();
        if (!resetTokenOk(str(b, "username", "userName", "userMail", "email"), str(b, "resetToken", "token"))) {
            return error(200, "INVALID_RESET_TOKEN", "Wrong code", "The code is wrong or has expired");
        }
        return ok();
    }

    private BackendServer.Reply changePasswordAfterReset(BackendServer.Call c) throws Exception {
        JsonObject b = c.json();
        String user = str(b, "userMail", "username", "userName", "email");
        String password = str(b, "password");
        if (!resetTokenOk(user, str(b, "resetToken", "token"))) {
            return error(200, "INVALID_RESET_TOKEN", "Wrong code", "The code is wrong or has expired");
        }
        if (password == null || password.length() < 8) {
            return error(200, "INVALID_PASSWORD", "Could not change the password", "The password must have at least 8 characters");
        }
        JsonObject account = accounts.get(user.toLowerCase(Locale.ROOT));
        account.addProperty("passwordHash", hash(account.get("salt").getAsString(), password));
        codes.remove("reset:" + user.toLowerCase(Locale.ROOT));
        String email = user.toLowerCase(Locale.ROOT);
        tokens.values().removeIf(email::equals);
        return ok();
    }

    private BackendServer.Reply delete(BackendServer.Call c) {
        String token = str(c.json(), "myAccountToken");
        if (token == null) token = c.header("myAccountToken");
        JsonObject account = byToken(token);
        if (account == null) return BackendServer.loggedOut();
        String email = account.get("email").getAsString().toLowerCase(Locale.ROOT);
        accounts.remove(email);
        tokens.values().removeIf(email::equals);
        return ok();
    }

    /** Moves the calling app's tickets to the account's traveller (body: the account token). */
    private BackendServer.Reply bindTickets(BackendServer.Call c) {
        String token = str(c.json(), "myAccountToken", "accountToken", "token", "accountId");
        if (token == null) token = c.header("myAccountToken");
        JsonObject account = byToken(token);
        if (account == null) return BackendServer.loggedOut();
        account.addProperty("boundApp", c.appId());
        for (TicketHandlers.Ticket t : server.tickets.tickets.values()) {
            if (t.ownerAppId.equals(c.appId())) {
                t.holderTravellerId = account.get("travellerId").getAsString();
                t.lastUpdated = Data.utc(ZonedDateTime.now());
            }
        }
        return ok(session(account));
    }

    // ---- mobile number registration ----

    private BackendServer.Reply numberChallenge(BackendServer.Call c) {
        String clientGuid = c.q("clientGuid");
        if (clientGuid == null) return error(400, "MISSING_CLIENT_GUID", "Registration failed", "clientGuid is missing");
        String serverGuid = UUID.randomUUID().toString();
        server.challenges.put("number:" + clientGuid, serverGuid);
        return ok(obj("guid", serverGuid));
    }

    /** Body carries the mobile number; an SMS code is "sent" (kept in test/codes under the id). */
    private BackendServer.Reply registerNumber(BackendServer.Call c) {
        BackendServer.Registration r = server.registration(c);
        if (r == null) return BackendServer.invalidAppId();
        if (server.challenges.remove("number:" + c.q("clientGuid")) == null) {
            return error(403, "INVALID_CHALLENGE", "Registration failed", "No challenge was issued for this client");
        }
        String number = AppHandlers.normalizeMobile(str(c.json(), "mobileNumber", "mobilePhoneNumber", "phoneNumber", "number"));
        if (number == null) return error(200, "INVALID_MOBILE_NUMBER", "Invalid mobile number", "Enter a Swedish mobile number");
        String id = server.newId();
        String code = digits(4);
        numberRegistrations.put(id, obj("number", number, "code", code, "appId", r.id));
        codes.put(id, code);
        return ok(obj("id", Long.parseLong(id), "normalizedNumber", number));
    }

    private BackendServer.Reply verifyNumber(BackendServer.Call c) {
        JsonObject reg = numberRegistrations.get(c.param("id"));
        BackendServer.Registration r = server.registration(c);
        if (reg == null || r == null || !reg.get("appId").getAsString().equals(r.id)) {
            return error(404, "REGISTRATION_NOT_FOUND", "Registration failed", "Start the registration again");
        }
        if (!reg.get("code").getAsString().equals(c.q("code"))) {
            return error(200, "INVALID_CODE", "Wrong code", "The code you entered is wrong");
        }
        numberRegistrations.remove(c.param("id"));
        codes.remove(c.param("id"));
        r.mobileNumber = reg.get("number").getAsString();
        return ok(obj("confirmedUserDataId", c.param("id"), "normalizedNumber", r.mobileNumber));
    }

    private BackendServer.Reply fetchNumber(BackendServer.Call c) {
        BackendServer.Registration r = server.registration(c);
        if (r == null) return BackendServer.invalidAppId();
        if (r.mobileNumber == null) {
            return error(200, "MOBILE_NUMBER_NOT_REGISTERED", "No mobile number", "Register your mobile number first");
        }
        return ok(obj("normalizedNumber", r.mobileNumber));
    }
}
