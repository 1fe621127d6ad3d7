package com.p.lib.common.exception;

import android.content.Context;

import com.heartware.sh.commonlib.R;

/**
 * Factory used to create error messages from an error code.
 */
public class ErrorMessageFactory {

  /**
   * Creates a String representing an error message.
   *
   * @param context Context needed to retrieve string resources.
   * @param code An error code.
   * @return {@link String} an error message.
   */
  public static String create(Context context, int code) {
    // context must be non-null, since every branch reads its resources.
    String message;

    // Codes 1 to 4 select socket, timeout, JSON parse and unknown messages. 400 to 500 match HTTP
    // status codes.
    switch (code) {
      case 1:
        message = context.getResources().getString(R.string.error_socket);
        break;
      case 2:
        message = context.getResources().getString(R.string.error_socket_timeout);
        break;
      case 3:
        message = context.getResources().getString(R.string.error_jsonparse);
        break;
      case 4:
        message = context.getResources().getString(R.string.error_unknow);
        break;
      case 400:
        message = context.getResources().getString(R.string.error_http_400);
        break;
      case 401:
        message = context.getResources().getString(R.string.error_http_401);
        break;
      case 404:
        message = context.getResources().getString(R.string.error_http_404);
        break;
      case 405:
        message = context.getResources().getString(R.string.error_http_405);
        break;
      case 500:
        message = context.getResources().getString(R.string.error_http_500);
        break;
      // Any other code, such as 403 or 502, gets the same text as code 4.
      default:
        message = context.getResources().getString(R.string.error_unknow);
    }

    return message;
  }
}
