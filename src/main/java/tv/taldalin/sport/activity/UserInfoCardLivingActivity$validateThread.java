/*
 * Runnable that checks the activity's trimmed input text against the words from
 * FilterText.getFilterWords and records the result in the activity's shared textValid field.
 */
package tv.taldalin.sport.activity;

import tv.taldalin.sport.utils.FilterText;

class UserInfoCardLivingActivity$validateThread implements Runnable
{
  final UserInfoCardLivingActivity activity;

  UserInfoCardLivingActivity$validateThread(UserInfoCardLivingActivity paramUserInfoCardLivingActivity)
  {
    this.activity = paramUserInfoCardLivingActivity;
  }

  @Override
  public void run()
  {
    String str1 = activity.inputText.getText().toString().trim();
    String[] arrayOfString = FilterText.getFilterWords();
    // The text is invalid as soon as it contains any filtered word
    for (int i = 0; i < arrayOfString.length; i++)
    {
      if (str1.contains(arrayOfString[i]))
      {
        activity.textValid = false;
        break;
      }
      // Reached only while no earlier word has matched. If the word list is empty, the loop body
      // never runs and textValid keeps its previous value.
      activity.textValid = true;
    }
  }
}
