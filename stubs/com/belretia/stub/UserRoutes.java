/*
 * Stand-in for the payments back end's sign-in and user-management service (part of the payments
 * stand-in, PaymentServer): /oauth/token and the /service/um and /service/v2/identity paths. Users
 * live in the server's memory; passwords and one-time passwords are checked; the tokens it issues
 * expire and belong to their user, so the server's other paths answer for that user. A one-time
 * password is "sent" by keeping it here, where the caller of the stand-in reads it (otpFor).
 */
package com.belretia.stub;

import com.belretia.stub.PaymentServer.Failure;
import com.belretia.stub.PaymentServer.Token;
import com.belretia.stub.PaymentServer.User;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class UserRoutes {

    private static final long CLIENT_TOKEN_LIFETIME = 3600;

    private final PaymentServer server;
    private final Map<User, String> otps = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    private UserRoutes(PaymentServer server) {
        this.server = server;
    }

    /** Adds the user paths to the server; returns them for otpFor. */
    public static UserRoutes register(PaymentServer server) {
        UserRoutes routes = new UserRoutes(server);
        routes.routes();
        return routes;
    }

    /** The last one-time password sent to the user with this email or mobile number. */
    public String otpFor(String emailOrMobile) {
        synchronized (server) {
            User user = find(emailOrMobile, emailOrMobile);
            return user == null ? null : otps.get(user);
        }
    }

    private void routes() {
        server.on("POST", "/oauth/token", c -> {
            c.need("client_id");
            c.need("client_secret");
            String grant = c.need("grant_type");
            switch (grant) {
                case "client_credentials":
                    return clientToken();
                case "password": {
                    User user = server.users.get(c.need("username"));
                    if (user == null || user.password == null || !user.password.equals(c.param("password"))) {
                        throw new Failure(401, "error_description", "Invalid username or password");
                    }
                    return server.tokenJson(user);
                }
                case "onetimepass": {
                    User user = server.users.get(c.need("username"));
                    checkOtp(user, c.param("password"));
                    otps.remove(user);
                    return server.tokenJson(user);
                }
                case "refresh_token": {
                    Token refresh = server.tokens.get(c.need("refresh_token"));
                    if (refresh == null || !"refresh".equals(refresh.scope)) {
                        throw new Failure(401, "error_description", "Invalid refresh token");
                    }
                    return server.tokenJson(refresh.user);
                }
                default:
                    throw new Failure(400, "error_description", "Unsupported grant type " + grant);
            }
        });
        server.on("POST", "/service/um/user/signup", c -> {
            client(c);
            server.addUser(c.need("email"), c.need("mobile"), c.need("password"));
            User user = server.users.get(c.param("email"));
            user.firstName = orEmpty(c.param("firstName"));
            user.lastName = orEmpty(c.param("lastName"));
            return um("User " + user.email + " signed up");
        });
        server.on("POST", "/service/v2/identity/bind", c -> {
            client(c);
            String email = c.need("email");
            User user = server.users.get(email);
            if (user == null) {
                if (c.param("password") == null) throw new Failure(404, "No user registered for " + email);
                server.addUser(email, null, c.param("password"));
                user = server.users.get(email);
            } else if (c.param("password") != null && !c.param("password").equals(user.password)) {
                throw new Failure(401, "error_description", "Invalid username or password");
            }
            return PaymentServer.obj("username", user.id);
        });
        server.on("POST", "/service/um/otp/generate", c -> {
            client(c);
            JsonObject body = c.json();
            User user = known(PaymentServer.str(body, "email", null), PaymentServer.str(body, "mobile", null));
            String otp = String.format("%06d", random.nextInt(1000000));
            otps.put(user, otp);
            return um("One-time password sent to " + (user.mobile != null ? user.mobile : user.email));
        });
        server.on("POST", "/service/um/user/reset/password", c -> {
            client(c);
            User user = known(c.need("email"), null);
            return um("Password reset link sent to " + user.email);
        });
        server.on("POST", "/service/um/profile/memberInfo", c -> {
            client(c);
            JsonObject body = c.json();
            boolean member = find(PaymentServer.str(body, "email", null), PaymentServer.str(body, "mobile", null)) != null;
            JsonObject reply = um(member ? "Member" : "Not a member");
            reply.addProperty("citrusMember", member);
            return reply;
        });
        server.on("GET", "/service/um/profile/profileInfo", c -> profile(c.user()));
        server.on("PUT", "/service/um/profile/update", c -> {
            User user = c.user();
            JsonObject body = c.json();
            if (!user.email.equals(PaymentServer.str(body, "email", user.email))) {
                throw new Failure(403, "The token belongs to another user");
            }
            user.firstName = PaymentServer.str(body, "firstName", user.firstName);
            user.lastName = PaymentServer.str(body, "lastName", user.lastName);
            return um("Profile updated");
        });
        server.on("POST", "/service/um/link/user", c -> {
            client(c);
            JsonObject body = c.json();
            User user = known(PaymentServer.str(body, "email", null), null);
            String password = PaymentServer.str(body, "password", null);
            if (password != null && !password.equals(user.password)) {
                throw new Failure(401, "error_description", "Invalid username or password");
            }
            return um("User " + user.email + " linked");
        });
        server.on("POST", "/service/um/link/user/extended", c -> {
            client(c);
            JsonObject body = c.json();
            String mobile = PaymentServer.str(body, "mobile", null);
            User user = known(PaymentServer.str(body, "email", null), mobile);
            return PaymentServer.obj("linkUserEmail", user.email, "linkUserMobile", user.mobile, "requestedMobile", mobile,
                    "linkUserSignInType", user.password != null ? "SignInTypeMOtpOrPassword" : "SignInTypeMOtp");
        });
        server.on("POST", "/service/um/verifyMobileAndSignIn", c -> {
            JsonObject body = c.json();
            if (PaymentServer.str(body, "client_id", "").isEmpty() || PaymentServer.str(body, "client_secret", "").isEmpty()) {
                throw new Failure(401, "error_description", "Unknown client");
            }
            User user = known(PaymentServer.str(body, "email", null), PaymentServer.str(body, "mobile", null));
            String password = PaymentServer.str(body, "password", null);
            String type = PaymentServer.str(body, "passwordType", "");
            if (type.equals("OTP")) {
                checkOtp(user, password);
                otps.remove(user);
            } else if (!type.equals("PASSWORD") || user.password == null || !user.password.equals(password)) {
                throw new Failure(401, "error_description", "Invalid username or password");
            }
            return server.tokenJson(user);
        });
        server.on("POST", "/service/um/verifyEOTPAndUpdateMobile", c -> {
            c.need("client_id");
            User user = known(c.need("email"), null);
            checkOtp(user, c.param("otp"));
            user.mobile = c.need("mobile");
            return um("Mobile number of " + user.email + " updated");
        });
    }

    /** A client (sign-up keys) token: no user, no refresh token. */
    private JsonObject clientToken() {
        String value = UUID.randomUUID().toString().replace("-", "");
        server.tokens.put(value, new Token(null, "signup", System.currentTimeMillis() / 1000 + CLIENT_TOKEN_LIFETIME));
        return PaymentServer.obj("access_token", value, "token_type", "bearer", "expires_in", CLIENT_TOKEN_LIFETIME, "scope", "signup");
    }

    /** The request must carry a live client token. */
    private void client(PaymentServer.Call c) {
        if (!"signup".equals(c.token().scope)) throw new Failure(403, "A client token is required");
    }

    private void checkOtp(User user, String otp) {
        if (user == null || otp == null || !otp.equals(otps.get(user))) {
            throw new Failure(401, "error_description", "Invalid one-time password");
        }
    }

    private User find(String email, String mobile) {
        if (email != null && server.users.containsKey(email)) return server.users.get(email);
        for (User user : server.users.values()) {
            if (mobile != null && mobile.equals(user.mobile)) return user;
        }
        return null;
    }

    private User known(String email, String mobile) {
        User user = find(email, mobile);
        if (user == null) throw new Failure(404, "No user registered for " + (email != null ? email : mobile));
        return user;
    }

    private static JsonObject profile(User user) {
        return PaymentServer.obj("firstName", user.firstName, "lastName", user.lastName, "email", user.email, "mobileNo", user.mobile);
    }

    private static JsonObject um(String message) {
        return PaymentServer.obj("responseCode", "200", "responseMessage", message);
    }

    private static String orEmpty(String value) {
        return value == null ? "" : value;
    }
}
