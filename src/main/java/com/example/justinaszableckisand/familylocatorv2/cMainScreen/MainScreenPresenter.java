/*
 * Backs the main screen by calling the REST API for circle members, places, circles,
 * notifications, history and alarms, and passing each result to the view. Some results are also
 * cached in shared preferences. The presenter's fields carry state between calls: the current
 * circle id decides which circle's history is requested and which notifications are kept; the
 * member list is held for getUsers; the selected user travels from onItemClick to the history
 * callback; and the socket and event name set by connectSockets are reused by disconnectSockets.
 * Retrofit delivers callbacks on the main thread, and socket listeners hop onto it with
 * runOnUiThread, so the view is only touched there.
 */
package com.example.justinaszableckisand.familylocatorv2.cMainScreen;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.util.Log;

import androidx.annotation.NonNull;

import com.example.justinaszableckisand.familylocatorv2.DefaultConstants;
import com.example.justinaszableckisand.familylocatorv2.MainApplication;
import com.example.justinaszableckisand.familylocatorv2.NetworkingManager;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.CircleResponse;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.History.History;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.History.HistoryUser;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Messages.Messages.MessagesResponse;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Notifications.NotificationData;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Notifications.NotificationsResponse;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Place.Place;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.CircleUsers;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.User;
import com.example.justinaszableckisand.familylocatorv2.rSockets.UserLocationUpdated;
import com.example.justinaszableckisand.familylocatorv2.xServices.next.BasicApiResponse;
import com.example.justinaszableckisand.familylocatorv2.zUtils.HelperUtilitys;
import com.example.justinaszableckisand.familylocatorv2.zUtils.SharedPreferenceUtils;
import com.example.justinaszableckisand.familylocatorv2.zUtils.UserHelper;
import com.google.gson.Gson;

import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainScreenPresenter implements MainScreenContract.Presenter {
  
  private static final String TAG = "mainScreenPresenter";
  private final Context mContext;
  private final MainScreenContract.View mView;
  /**
   * Static, so one list is shared by every presenter instance. It is replaced after each
   * successful getCircleUsers and read by getUsers.
   */
  private static List<User> mUserList;
  private final String SocketEvent = "onSocketEvent";
  /**
   * Written only by the onConnect and onDisconnect listeners, on the UI thread, to log a connect
   * once per connected period.
   */
  private Boolean isConnected = false;
  /**
   * Assigned in connectSockets from the application. disconnectSockets skips the socket calls
   * while it is still null.
   */
  private Socket mSocket;
  private int mCircleId;
  private String mUserApiKey;
  /**
   * Holds "user_" plus the id passed to connectSockets, for example "user_42" for id 42. It is
   * kept so disconnectSockets removes the listener from the same event name.
   */
  private String userEvent = "";
  /**
   * Set by onItemClick and handed to showHistoryFragments when the history response arrives, so a
   * later click replaces it for any response still pending.
   */
  private User user;
  
  Gson gson;
  Activity activity;
  /**
   * Both history fields live across requests. historyUser keeps its last value when a later
   * response has an empty data list.
   */
  private History history;
  private HistoryUser historyUser;
  Type founderListType;
  /**
   * Filled by getDateHeadersList: the full list, with day headers, and the subset for the current
   * circle, with its own headers.
   */
  List<NotificationData> allNotificationsList;
  List<NotificationData> filteredNotificationsList;
  
  public MainScreenPresenter(Context context, MainScreenContract.View view) {
    mContext = context;
    mView = view;
    
    // The cast requires the context to be an Activity, or construction throws ClassCastException.
    // The socket listeners use it to reach the UI thread.
    activity = (Activity) mContext;
  
    // Shared by onUserUpdate to turn socket payloads into UserLocationUpdated objects.
    gson = new Gson();
    
    // The circle id is read here and defaults to 0 when unset. A successful updateCurrentCircleId
    // replaces it, and history requests and notification filtering use the current value.
    mCircleId = SharedPreferenceUtils.getInstance(mContext).getIntValue("current_circle_id", 0);
  }
  
  @Override
  public void onCreate() {
  
  }
  
  @Override
  public void onResume() {
    
  }
  
  @Override
  public void getCircleUsers(int circleId, @NotNull String apiKey) {
    // Runs asynchronously. A failed HTTP status, a null body or a transport failure leaves the
    // view unchanged.
    NetworkingManager.getMainApi(mContext, DefaultConstants.NETWORK_TYPE_ENDPOINT).getAllCircleUsers(circleId, apiKey).enqueue(new Callback<CircleUsers>() {
      @Override
      public void onResponse(Call<CircleUsers> call, Response<CircleUsers> response) {
        if (response.isSuccessful()) {
          if (response.body() != null) {
            if (response.body().getSuccess()) {
              
              List<User> users = response.body().getData().getUsers();
  
              // Runs before the view updates, so the signed-in user's own record and sharing flag
              // are stored before the list is shown.
              saveUserInfo(users);
              mView.setCircleTitle(response.body().getData().getName());
              mView.setUsers(users);
              mView.setSubscribed(response.body().getData());
              mUserList = users;
              
              // The same users go into the static field and, as JSON, into the
              // "current_circle_user_list" preference, so other code can read them without this
              // presenter.
              String userList = new Gson().toJson(users);
              SharedPreferenceUtils.getInstance(mContext).setValue("current_circle_user_list", userList);
              
            } else {
              if (!response.body().getSuccess()) {
                // A body whose success flag is false reaches the view as error code 2.
                mView.onError(2);
              } else {
                mView.onError(1);
              }
            }
          }
        }
      }
      
      @Override
      public void onFailure(Call<CircleUsers> call, Throwable t) {
      
      }
    });
  }
  
  /**
   * Matches each user's id against the stored "user_id", which defaults to 0. Only the first match
   * is saved, because of the break. If no id matches, nothing is written.
   */
  private void saveUserInfo(List<User> users) {
    int userId = SharedPreferenceUtils.getInstance(mContext).getIntValue("user_id", 0);
    
    for (User object: users) {
      if (object.getId() == userId) {
        UserHelper.saveUser(mContext, object);
        SharedPreferenceUtils.getInstance(mContext).setValue("user_location_sharing", object.getLocationSharing());
        break;
      }
    }
  }
  
  @Override
  public void getCirclePlaces(int circleId, @NotNull String apiKey) {
    // The whole Place body goes to the view. A failed status, a null body or a transport failure
    // changes nothing.
    NetworkingManager.getMainApi(mContext, DefaultConstants.NETWORK_TYPE_ENDPOINT).getPlace(circleId, apiKey).enqueue(new Callback<Place>() {
      @Override
      public void onResponse(Call<Place> call, Response<Place> response) {
        if (response.isSuccessful()) {
          if (response.body() != null) {
            mView.setPlaces(response.body());
          }
        }
      }
      
      @Override
      public void onFailure(Call<Place> call, Throwable t) {
      
      }
    });
  }
  
  @Override
  public void getId(@NotNull String apiKey) {
    // Acts only when the account has more than one circle. With zero or one circle the response is
    // dropped. Otherwise the first circle's id goes to the view before the full list is handed
    // over for selection.
    NetworkingManager.getMainApi(mContext, DefaultConstants.NETWORK_TYPE_ENDPOINT).getCircleInfo(apiKey).enqueue(new Callback<CircleResponse>() {
      @Override
      public void onResponse(Call<CircleResponse> call, Response<CircleResponse> response) {
        if (response.isSuccessful() && response.body() != null) {
          if (response.body().getData() != null) {
            CircleResponse object = response.body();
            if (object.getData().size() > 1) {
              mView.setCircleId(object.getData().get(0).getId());
              mView.prepareAndHandleCircleSelect(object);
            }
          }
        }
      }
      
      @Override
      public void onFailure(Call<CircleResponse> call, Throwable t) {
      
      }
    });
  }
  
  @Override
  public void getAllCircles(@NotNull String apiKey) {
    // Unlike getId, this hands over the circle list whatever its size, after caching the whole
    // response.
    NetworkingManager.getMainApi(mContext, DefaultConstants.NETWORK_TYPE_ENDPOINT).getCircleInfo(apiKey).enqueue(new Callback<CircleResponse>() {
      @Override
      public void onResponse(Call<CircleResponse> call, Response<CircleResponse> response) {
        if (response.isSuccessful() && response.body() != null) {
          if (response.body().getData() != null) {
            CircleResponse circleResponse = response.body();
  
            saveUserCircles(circleResponse);
            
            if (circleResponse.getData() != null) {
              mView.prepareAndHandleCircleSelect(circleResponse);
            }
          }
        }
      }
      
      @Override
      public void onFailure(Call<CircleResponse> call, Throwable t) {
      }
    });
  }
  
  /**
   * Serialises the entire response object, not only its data list, and overwrites the previous
   * value under "all_current_user_circles" on every call.
   */
  private void saveUserCircles(CircleResponse circleResponse) {
    Gson gson2 = new Gson();
    
    String usersList = gson2.toJson(circleResponse);
    SharedPreferenceUtils.getInstance(mContext).setValue("all_current_user_circles", usersList);
  }
  
  // Request to the service, to get the users current and all other circles
  private void getAllUserCircles(String ApiKey, int rejectedCircleId) {
    
    // Every non-success path here sends the user to join or create a circle: a non-2xx status, a
    // null body, null data, an empty list, or a first circle with id 0 or the id the server just
    // refused. A transport failure does nothing.
    NetworkingManager.getMainApi(mContext, DefaultConstants.NETWORK_TYPE_ENDPOINT).getCircleInfo(ApiKey).enqueue(new Callback<CircleResponse>() {
      @Override
      public void onResponse(Call<CircleResponse> call, Response<CircleResponse> response) {
        if (response.isSuccessful()) {
          if (response.body() != null) {
            if (response.body().getData() != null) {

              CircleResponse circleResponse = response.body();
              
              // The cache is written before the list is checked, so even an empty list replaces
              // the stored circles.
              saveUserCircles(circleResponse);
              
              if (circleResponse.getData() != null) {
    
                if (circleResponse.getData().size() > 0) {
                  // A circle id of 0, or the refused one, is treated as "no circle".
                  if (circleResponse.getData().get(0).getId() != 0
                      && circleResponse.getData().get(0).getId() != rejectedCircleId) {
                    updateCurrentCircleId(circleResponse.getData().get(0).getId(), ApiKey);
                  } else {
                    mView.forceUserToJoinOrCreateCircle();
                  }
                } else {
                  mView.forceUserToJoinOrCreateCircle();
                }
    
              } else {
                mView.forceUserToJoinOrCreateCircle();
              }
            } else {
              mView.forceUserToJoinOrCreateCircle();
            }
          } else {
            mView.forceUserToJoinOrCreateCircle();
          }
        } else {
          mView.forceUserToJoinOrCreateCircle();
        }
      }
      
      @Override
      public void onFailure(Call<CircleResponse> call, Throwable t) {
      }
    });
  }
  
  /**
   * This method and getAllUserCircles call each other. A rejected update refetches the circles and
   * retries with the first circle's id, unless that is the circle just refused. The cycle ends on
   * success, on a transport failure, or when getAllUserCircles falls into one of its join-or-create
   * branches.
   */
  @Override
  public void updateCurrentCircleId(int circleId, @NotNull String apiKey) {
    // Only a body with success true commits the id. It sets mCircleId, so later history requests
    // and notification filtering use it, and then tells the view. For example, if id 7 is refused,
    // getAllUserCircles(apiKey, 7) runs. A first circle of 5 then retries with 5, while a first
    // circle of 7 sends the user to join or create a circle.
    NetworkingManager.getMainApi(mContext, DefaultConstants.NETWORK_TYPE_ENDPOINT).updateCurrentCircleId(circleId, apiKey).enqueue(new Callback<BasicApiResponse>() {
      @Override
      public void onResponse(Call<BasicApiResponse> call, Response<BasicApiResponse> response) {
        if (response.isSuccessful()) {
          if (response.body() != null) {
            if (response.body().getSuccess()) {
              mCircleId = circleId;
              mView.setCircleId(circleId);
            } else {
              getAllUserCircles(apiKey, circleId);
            }
          } else {
            getAllUserCircles(apiKey, circleId);
          }
        } else {
          getAllUserCircles(apiKey, circleId);
        }
      }
      
      @Override
      public void onFailure(Call<BasicApiResponse> call, Throwable t) { }
    });
  }
  
  
  @Override
  public void onItemClick(@NotNull User user) {
    // The user is stored before the request so the callback can pass it to the view. The API key
    // is read from preferences on each click. getData(0) and getData(1) give today and tomorrow,
    // so the range covers the current day.
    if(user != null) {
      Log.i("dsdfsfsdfs", "user not null");
      this.user = user;
      mUserApiKey = SharedPreferenceUtils.getInstance(mContext).getStringValue("api_key", "");
      requestUserHistory(user.getId(), getData(0), getData(1), mCircleId, mUserApiKey);
    } else {
      Log.i("dsdfsfsdfs", "user null");
      Log.e(TAG, "User is empty");
    }
  }
  
  @Override
  public void alarmCall(@NotNull String api_key, @NotNull String type, Location location, @NotNull String time, int batteryLevel) {
    // Builds two separate requests: the position update and the alarm itself. Only the alarm's
    // outcome is reported to the view.
    if(location != null) {
      // Any real latitude passes; only a missing location cancels the alarm.
      if (location.getLatitude() > -Double.MAX_VALUE) {
        // Sent first, but on its own asynchronous call. Its result, or its being skipped for low
        // accuracy, does not affect the alarm request below.
        sendLastKnowPosition(api_key, location, batteryLevel);
        NetworkingManager.getMainApi(mContext, DefaultConstants.NETWORK_TYPE_ENDPOINT).allarmCall(api_key, type, location.getLatitude(),
                location.getLongitude(), location.getAltitude(),
                location.getAccuracy(), location.getSpeed(), time, batteryLevel).enqueue(new Callback<BasicApiResponse>() {
          @Override
          public void onResponse(Call<BasicApiResponse> call, Response<BasicApiResponse> response) {
            // Outcome codes for the view: 1 when the server confirms, -1 when the server refuses,
            // returns no body or a non-2xx status, and -2 when the request never completes.
            if (response.isSuccessful()) {
              if (response.body() != null) {
                if (response.body().getSuccess()) {
                  mView.notifyUserFinishTaskAlarm(1, type);
                } else {
                  mView.notifyUserFinishTaskAlarm(-1, type);
                }
              } else {
                mView.notifyUserFinishTaskAlarm(-1, type);
              }
            } else {
              mView.notifyUserFinishTaskAlarm(-1, type);
            }
          }
  
          @Override
          public void onFailure(Call<BasicApiResponse> call, Throwable t) {
            mView.notifyUserFinishTaskAlarm(-2, type);
            Log.e(TAG, "on failure alert");
          }
        });
      } else {
        mView.cancelIfAllarmCantFire();
      }
    } else {
      mView.cancelIfAllarmCantFire();
    }
  }
  
  // Sends the location to the server only when it is accurate enough
  private void sendLastKnowPosition(String api_key, Location location, int batteryLevel) {
    // Seconds since the epoch. It is narrowed to int when passed to editUser.
    long timestamp = System.currentTimeMillis() / 1000L;
    // Accuracy is a radius in metres. For example, a 20 m fix is uploaded, while a 400 m fix is
    // only logged.
    if (location.getAccuracy() < 350.0F) {
      // The key comes from preferences, not from the api_key argument. Seven nulls fill editUser's
      // leading parameters. The day's step count is read from "user_day_steps" and defaults to 0
      // when never stored.
      NetworkingManager.getMainApi(mContext, DefaultConstants.NETWORK_TYPE_ENDPOINT).editUser(
        SharedPreferenceUtils.getInstance(mContext).getStringValue("api_key", ""),
        null, null, null, null, null, null, null,
        location.getLatitude(), location.getLongitude(), batteryLevel,
        (double) location.getAccuracy(), location.getAltitude(),
        HelperUtilitys.getActualSpeed(location.getSpeed()),
        SharedPreferenceUtils.getInstance(mContext).getLongValue("user_day_steps", 0L),
        (int) timestamp
      ).enqueue(new Callback<BasicApiResponse>() {
        @Override
        public void onResponse(Call<BasicApiResponse> call, Response<BasicApiResponse> response) {
          if (response.isSuccessful()) {
            BasicApiResponse result = response.body();
            if (result != null) {
              if (result.getSuccess()) {
                Log.i("Location update", "location response: " + response.toString());
              } else {
                Log.e(TAG, "onResponse: result.getSuccess() == false");
              }
            } else {
              Log.e(TAG, "onResponse: result == null || result.getData() == null");
            }
          } else {
            Log.e(TAG, "onResponse: result.cod != 200");
          }
        }
      
        @Override
        public void onFailure(Call<BasicApiResponse> call, Throwable t) {
          Log.e(TAG, "onFailure: error=" + t.getLocalizedMessage());
        }
      });
    } else {
      Log.d("location", "location was not sent to the server, because accuracy was higher than 60 -> "
        + location.getAccuracy() + "m");
    }
  }
  
  @NotNull
  @Override
  public List<User> getUsers() {
    // Returns the list from the last successful getCircleUsers on any presenter instance, or null
    // before one has succeeded.
    if (mUserList != null) {
      Log.i("fdsffdgfdgsdfsf", "mUserList NOT null PRESENTERI");
      return mUserList;
    }
    Log.i("fdsffdgfdgsdfsf", "mUserList  NULL PRESENTERI");
    return null;
  }
  
  @NotNull
  @Override
  public List<NotificationData> getDateHeadersList(@NotNull List<? extends NotificationData> list) {
    // Items already marked as headers are skipped, so passing in a list that already has headers
    // does not double them. A header is inserted whenever an item's formatted day differs from the
    // previous dated item. For days A, A, B this gives header A, item, item, header B, item. Items
    // with a null creation date are added with no header and do not change currentDate.
    String currentDate = "";
    List<NotificationData> responseList = new ArrayList<>();
    List<NotificationData> responseFilteredList = new ArrayList<>();
    
    for (NotificationData object: list) {
      if (object.getRcType() != DefaultConstants.RC_TYPE_HEADER) {
        
        if(object.getCreatedAt() != null) {
          if (!HelperUtilitys.getCuteDate(object.getCreatedAt()).equals(currentDate)) {
            
            NotificationData dataObject = new NotificationData();
            dataObject.setRcType(DefaultConstants.RC_TYPE_HEADER);
            dataObject.setCreatedAt(object.getCreatedAt());
            responseList.add(dataObject);
    
            currentDate = HelperUtilitys.getCuteDate(object.getCreatedAt());
          }
        }
  
        responseList.add(object);
        // The copy without headers is what prepareFilteredNotifications filters, so it can insert
        // headers for only the kept items.
        responseFilteredList.add(object);
      }
    }
    
    // Both stored lists are replaced on every call. Only the full list with headers is returned to
    // the caller.
    setAllNotificationsList(responseList);
    prepareFilteredNotifications(responseFilteredList);
    
    return responseList;
  }
  
  /**
   * Keeps only notifications whose payload circle id equals mCircleId, the current circle. The null
   * checks come before the comparison because unboxing a null circle id would throw.
   */
  private void prepareFilteredNotifications(List<NotificationData> list) {
    // Header rules match getDateHeadersList but count only kept items. For example, with mCircleId
    // 3 and items for circles 3, 4, 3 on one day, the output is one header followed by the two
    // items for circle 3.
    String currentDate = "";
    List<NotificationData> responseList = new ArrayList<>();
    
    for (NotificationData object: list) {
      if (object.getData() != null && object.getData().getPayLoad() != null) {
        if (object.getData().getPayLoad().getCircleId() != null) {
          if (object.getData().getPayLoad().getCircleId() == mCircleId) {
            if(object.getCreatedAt() != null) {
              if (!HelperUtilitys.getCuteDate(object.getCreatedAt()).equals(currentDate)) {
                
                NotificationData dataObject = new NotificationData();
                dataObject.setRcType(DefaultConstants.RC_TYPE_HEADER);
                dataObject.setCreatedAt(object.getCreatedAt());
                responseList.add(dataObject);
                
                currentDate = HelperUtilitys.getCuteDate(object.getCreatedAt());
              }
            }
  
            responseList.add(object);
          }
        }
      }
    }
  
    setFilteredNotificationsList(responseList);
  }
  
  public List<NotificationData> getAllNotificationsList() {
    return allNotificationsList;
  }

  public void setAllNotificationsList(List<NotificationData> allNotificationsList) {
    this.allNotificationsList = allNotificationsList;
  }
  
  public List<NotificationData> getFilteredNotificationsList() {
    return filteredNotificationsList;
  }
  
  public void setFilteredNotificationsList(List<NotificationData> filteredNotificationsList) {
    // Clearing the old list in place empties it for anyone still holding that same object, for
    // example from getFilteredNotificationsList, before the field points at the new list.
    if(this.filteredNotificationsList != null) {
      if(this.filteredNotificationsList.size() > 0) {
        this.filteredNotificationsList.clear();
      }
    }
    
    this.filteredNotificationsList = filteredNotificationsList;
  }
  
  @Override
  public void updateLocationPermission(@NotNull String api_key, int shareLocation) {
    // The key sent is read from preferences, not taken from the api_key argument. The response is
    // not examined.
    NetworkingManager.getMainApi(mContext, DefaultConstants.NETWORK_TYPE_ENDPOINT).updateLocationPermission(
      SharedPreferenceUtils.getInstance(mContext).getStringValue("api_key", ""),
      shareLocation
    ).enqueue(new Callback<BasicApiResponse>() {
      @Override
      public void onResponse(Call<BasicApiResponse> call, Response<BasicApiResponse> response) {
      
      }
    
      @Override
      public void onFailure(Call<BasicApiResponse> call, Throwable t) {
      
      }
    });
  }
  
  @Override
  public void updateUserInfo(@NotNull String api_key, @NotNull String key) {
  }
  
  @Override
  public void getNotifications(@NotNull String api_key) {
    NetworkingManager.getMainApi(mContext, DefaultConstants.NETWORK_TYPE_ENDPOINT).getNotifications(api_key).enqueue(new Callback<NotificationsResponse>() {
      @Override
      public void onResponse(Call<NotificationsResponse> call, Response<NotificationsResponse> response) {
        if (response.isSuccessful()) {
          if (response.body() != null) {
            if (response.body().getSuccess()) {
              mView.updateNotificationsView(response.body().getData());
            }
          }
        }
      }
      
      @Override
      public void onFailure(Call<NotificationsResponse> call, Throwable t) {
      }
    });
  }
  
  @Override
  public void sendCustomRequest(@NotNull String url, @NotNull String api_key) {
    // The key is added with "?", so the url passed in must not already carry a query string. The
    // response is not used.
    String link = url + "?api_key=" + api_key;
    
    NetworkingManager.getMainApi(mContext, DefaultConstants.NETWORK_TYPE_ENDPOINT).getChatNextPage(link).enqueue(new Callback<MessagesResponse>() {
      @Override
      public void onResponse(Call<MessagesResponse> call, Response<MessagesResponse> response) {
      
      }
    
      @Override
      public void onFailure(Call<MessagesResponse> call, Throwable t) {
      
      }
    });
  }
  
  @Override
  public void sendFcmTokenToServer(@NotNull String api_key, @NotNull String token) {
    
    // Only the request matters here. No branch of the callback changes state or the view.
    NetworkingManager.getMainApi(mContext, DefaultConstants.NETWORK_TYPE_ENDPOINT).updateFcmToken(api_key, token).enqueue(new Callback<BasicApiResponse>() {
      @Override
      public void onResponse(Call<BasicApiResponse> call, Response<BasicApiResponse> response) {
        if (response.isSuccessful()) {
          if (response.body() != null) {
            if (response.body().getSuccess()) {
              // All is good
            }
          }
        }
      }
      
      @Override
      public void onFailure(Call<BasicApiResponse> call, Throwable t) {
      
      }
    });
  }
  
  @Override
  public void loadNextPage(@NotNull String url, @NotNull String api_key) {
  
    // The key is added with "&", so the url must already have a query. For example, "…?page=2"
    // becomes "…?page=2&api_key=K". A successful page goes to the view as an addition to what it
    // already shows.
    String link = url + "&api_key=" + api_key;
    
    NetworkingManager.getMainApi(mContext, DefaultConstants.NETWORK_TYPE_ENDPOINT).getNotificationsNextPage(link).enqueue(new Callback<NotificationsResponse>() {
      @Override
      public void onResponse(Call<NotificationsResponse> call, Response<NotificationsResponse> response) {
        if (response.isSuccessful()) {
          if (response.body() != null) {
            if (response.body().getSuccess()) {
              mView.updateAfterSecondPage(response.body().getData());
            }
          }
        }
      }
    
      @Override
      public void onFailure(Call<NotificationsResponse> call, Throwable t) {
      
      }
    });
  }
  
  @NotNull
  @Override
  public String getData(int day) {
    
    // Offsets today by a number of days in the default time zone and formats it as yyyy-MM-dd: 0
    // is today, 1 is tomorrow and -1 is yesterday. Calendar.add rolls over month and year ends.
    DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
    
    Calendar c = Calendar.getInstance();
    c.add(Calendar.DATE, day);
    Date dd = c.getTime();
    
    return df.format(dd);
  }
  
  @Override
  public void requestUserHistory(int id, String startDate, String endDate, int circleId, String apiKey) {
    Log.i("dsdfsfsdfs", "requestUserHistory");
    Log.i("dfsfsdfsdfdsfdsf", "2. getUserHistory Retrofit metodas pasauktas");
    NetworkingManager.getMainApi(mContext, DefaultConstants.NETWORK_TYPE_ENDPOINT).getHistory(id, startDate, endDate, circleId, apiKey).enqueue(new Callback<History>() {
      @Override
      public void onResponse(@NonNull Call<History> call, @NonNull Response<History> response) {
        Log.i("Fsdfsfsfsf311", "Call: " + response.toString());
        if(response.isSuccessful()) {
            // The body is kept in the field, so a newer response replaces the history an earlier
            // one stored.
            history = response.body();
  
          if(history != null) {
            if(history.getSuccess()) {
              if(history.getData().size() > 0) {
                // Only the first entry of the data list is shown as the history user.
                historyUser = history.getData().get(0);
                if (historyUser != null) {
                  Log.i("dfsfsdfsdfdsfdsf", "kvieciame getUserData is 1 saukimo");
                  Log.i("ddfsf324234", "getUserData");
  
                  mView.showHistoryFragments(history, historyUser, user);
  
                  mView.showHistoryBackButton();
  
                } else {
                  Log.i("dfsfsdfsdfdsfdsf", "historyUser YRA NULL, po 1 saukimo");
                }
              } else {
                // With an empty data list the view still opens the history screens, but
                // historyUser is whatever an earlier response left, or null if none did.
                mView.showHistoryFragments(history, historyUser, user);
                mView.showHistoryBackButton();
                Log.i("dfsfsdfsdfdsfdsf", "requestUserHistory call -> NULL EMPTY");
              }
            } else {
              Log.i("dfsfsdfsdfdsfdsf", "history.getSuccess() empty");
            }
          }
        }
      }
  
      @Override
      public void onFailure(@NonNull Call<History> call, @NonNull Throwable t) {
        Log.i("dfsfsdfsdfdsfdsf", "requestUserHistory call -> onFailure");
        Log.i("dfsfsdfsdfdsfdsf", t.toString());
      }
    });
  }
  
  /*
     online functions
   */
  
  /**
   * Method for creating new Socket connection,
   * and setting up inner listeners
   */
  @Override
  public void connectSockets(int user_id) {
    // Computed before the listeners are registered and kept in a field, because disconnectSockets
    // needs the same name to detach onUserUpdate.
    userEvent = "user_" + String.valueOf(user_id);
    
    // Requires mContext to be a MainScreenActivity. The socket is owned by the application, so
    // this presenter only attaches its listeners and calls connect and disconnect on it.
    MainApplication app = (MainApplication) ((MainScreenActivity) mContext).getApplication();
  
    mSocket = app.getSocket();
    
    mSocket.on("connecting", onConnecting);
    mSocket.on("connect", onConnect);
    mSocket.on("disconnect", onDisconnect);
    mSocket.on("connect_error", onConnectError);
    mSocket.on("connect_timeout", onConnectError);
  
    mSocket.on(userEvent, onUserUpdate);
    
    mSocket.connect();
  
    // The view is told true as soon as connect is requested. The onConnect listener fires later,
    // when the Socket.IO connection is actually made.
    mView.updateSocketsStatus(true);
  }
  
  /**
   * Function to disconnect the socket server
   * and removing all created listeners
   */
  @Override
  public void disconnectSockets() {
    // Listeners are removed by the same instances that were added. If connectSockets never ran,
    // only the view status update happens.
    if (mSocket != null) {
      mSocket.off("connecting", onConnecting);
      mSocket.off("connect", onConnect);
      mSocket.off("disconnect", onDisconnect);
      mSocket.off("connect_error", onConnectError);
      mSocket.off("connect_timeout", onConnectError);
      
      mSocket.off(userEvent, onUserUpdate);
      
      mSocket.disconnect();
    }
  
    mView.updateSocketsStatus(false);
  }
  
  //-------------------------------------------
  
  /**
   * Listeners
   */
  
  public Emitter.Listener onConnecting = new Emitter.Listener() {
    @Override
    public void call(final Object... args) {
      // Socket.IO calls listeners on its own thread. Each listener here posts its work to the
      // activity's UI thread.
      activity.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          Log.e(SocketEvent, String.valueOf(args.length));
        }
      });
    }
  };
  
  public Emitter.Listener onConnectError = new Emitter.Listener() {
    @Override
    public void call(final Object... args) {
      activity.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          // Logs the first argument, which carries the error when one is given.
          if (args[0] != null) {
            Log.i(SocketEvent, "error " + args[0].toString());
          }
        }
      });
    }
  };
  
  public Emitter.Listener onConnect = new Emitter.Listener() {
    @Override
    public void call(final Object... args) {
      activity.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          // Logs only on the first connect after start or after a disconnect. Repeated connect
          // events are ignored until onDisconnect resets the flag.
          if (!isConnected) {
            Log.e(SocketEvent, "connected");
            isConnected = true;
          }
        }
      });
    }
  };
  
  public Emitter.Listener onUserUpdate = new Emitter.Listener() {
    @Override
    public void call(final Object... args) {
      activity.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          if (args[0] != null) {
            Log.i(SocketEvent, args[0].toString());
            
            // The payload is parsed twice: as a JSONObject to read "type", then with Gson into
            // UserLocationUpdated. Types other than the two checked here are ignored, and
            // malformed JSON is caught and logged.
            String objectString = args[0].toString();
            
            try {
              JSONObject jsonObject = new JSONObject(objectString);
              if (jsonObject.has("type")) {
                
                if (jsonObject.optString("type").equals("UserLocationUpdated")) {
                  UserLocationUpdated uluObject = gson.fromJson(args[0].toString(), UserLocationUpdated.class);
                  
                  Log.d("uluObjectData", uluObject.getUser().getEmail());
                  // The view receives the parsed update for the user named in this event.
                  mView.updateUser(uluObject);
                } else if (jsonObject.optString("type").equals("NewMessage")) {
                  Log.e("NewMessage", args[0].toString());
                }
                
              }
            } catch (JSONException e) {
              e.printStackTrace();
              Log.e("UserLocationUpdate->", "Wrong json");
            }
            
          }
        }
      });
    }
  };
  
  public Emitter.Listener onDisconnect = new Emitter.Listener() {
    @Override
    public void call(Object... args) {
      activity.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          Log.i(SocketEvent, "diconnected");
          // Resetting the flag lets the next onConnect log again.
          isConnected = false;
        }
      });
    }
  };
  
}
