/*
 * Declares an activity that extends BaseActivity and adds no members of its own.
 */
package in.taltenia.familyapp.activity;

public class MessagesActivity extends BaseActivity {


}
