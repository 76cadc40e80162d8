/*
 * Runs a Facebook login and reports the user's profile to DefaultMessageListener under the action
 * "facebookLogin". onCreate either reads the profile at once when AccessToken.b() returns true, or
 * registers a callback and opens the login flow asking for public_profile and email. The login
 * screen's result comes back through onActivityResult, which hands it to callbackManager so the
 * registered callback runs, and a successful login leads to fetchProfile. fetchProfile sends a
 * Graph request for "me", reports the collected fields as JSON with a status and then finishes the
 * activity.
 */
package com.torsavio.sdk

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.HttpMethod
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.google.gson.Gson
import com.torsavio.internal.completeStatus
import com.torsavio.internal.failStatus
import com.torsavio.internal.noneStatus
import com.torsavio.internal.startStatus

class CustomFbLoginActivity : Activity() {
    /**
     * Created with the activity so the callback registered in onCreate and the result forwarded in
     * onActivityResult go through the same manager.
     */
    private val callbackManager: CallbackManager = CallbackManager.Factory.create()

    private var loginComplete: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (AccessToken.b()) {
            fetchProfile(AccessToken.getCurrentAccessToken())
            return
        }
        // This map is never filled, so cancel and error results carry the JSON "{}".
        val data = HashMap<String, String>()
        LoginManager.getInstance().registerCallback(
                callbackManager,
                object : FacebookCallback<LoginResult> {
                    override fun onSuccess(result: LoginResult?) {
                        fetchProfile(result?.accessToken)
                    }

                    override fun onCancel() {
                        DefaultMessageListener.onResult(
                                "facebookLogin",
                                Gson().toJson(data),
                                failStatus,
                                "cancel")
                    }

                    override fun onError(error: FacebookException) {
                        DefaultMessageListener.onResult(
                                "facebookLogin",
                                Gson().toJson(data),
                                completeStatus,
                                error.message ?: "error")
                    }
                })
        LoginManager.getInstance().logInWithReadPermissions(
                this, listOf("public_profile", "email"))
    }

    /** 获取用户的基本数据 */
    private fun fetchProfile(token: AccessToken?) {
        val parameter = Bundle()
        // Requests id, email, name and the large picture; the picture URL is then read from
        // picture.data.url.
        parameter.putString("fields", "id,email,name,picture.type(large)")
        val data = HashMap<String, String>()
        GraphRequest(
                token,
                "me",
                parameter,
                HttpMethod.GET,
                GraphRequest.Callback { response ->
                    response?.let {
                        try {
                            // If the response has no JSON object or no "id", reading it throws and
                            // the catch below reports noneStatus instead; name, email and picture
                            // are optional and added only when present.
                            val userInfo = it.jsonObject
                            data.put("uid", userInfo.get("id").toString())
                            if (userInfo.has("name")) {
                                data.put("name", userInfo.get("name").toString())
                            }
                            if (userInfo.has("email")) {
                                data.put("email", userInfo.get("email").toString())
                            }
                            if (userInfo.has("picture")) {
                                val avatar =
                                        userInfo
                                                .getJSONObject("picture")
                                                .getJSONObject("data")
                                                .getString("url")
                                data.put("picUrl", avatar)
                            }
                            // Example: a profile with id and name but no email reports JSON
                            // holding only uid and name, with startStatus.
                            DefaultMessageListener.onResult(
                                    "facebookLogin",
                                    Gson().toJson(data),
                                    startStatus,
                                    "unknwon")
                            // A profile read finishes the activity from here, failed or not.
                            // loginComplete records a successful one.
                            finish()
                            loginComplete = true
                        } catch (e: Exception) {
                            e.printStackTrace()
                            // data may already hold fields read before the failure, so those
                            // partial fields are reported.
                            DefaultMessageListener.onResult(
                                    "facebookLogin",
                                    Gson().toJson(data),
                                    noneStatus,
                                    "unknwon")
                            finish()
                        }
                    }
                }).executeAsync()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        callbackManager.onActivityResult(requestCode, resultCode, data)
        // loginComplete becomes true only inside the Graph callback, which runs after executeAsync
        // has returned, so this check finishes the activity unless a profile read has already
        // succeeded.
        if (!loginComplete) {
            finish()
        }
    }

    companion object {

        fun logOut() {
            LoginManager.getInstance().logOut()
        }
    }
}
