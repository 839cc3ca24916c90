/*
 * Helpers that read MethodCall arguments as a list of strings and serialize any object to JSON
 * with Gson.
 */
package via.rider.activities.tickets.flutterinterface

import com.google.gson.Gson
import io.flutter.plugin.common.MethodCall

// #### HELPERS #####

fun MethodCall.getFirstStringArgument(): String {
    return this.toStringList()[0]
}

fun MethodCall.toStringList(): List<String> {
    return this.arguments as List<String>
}

// #### JSON #####

fun Any.toJsonString(): String =
    Gson().toJson(this)
