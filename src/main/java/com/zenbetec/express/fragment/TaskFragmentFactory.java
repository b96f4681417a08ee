/*
 * Maps a tab position to a new task fragment: 0 is the market, 1 to-take, 2 sending and 3
 * complete. Any other position returns null, so callers must check the result.
 */
package com.zenbetec.express.fragment;

public class TaskFragmentFactory
{
    /*
     * 标题消息片段工厂
     */
    public static BaseTaskFragment getRightFragment(int position)
    {
        BaseTaskFragment resultFragment = null;
        switch (position)
        {
            case 0:
                resultFragment = new TaskMarketFragment();
                break;
            case 1:
                resultFragment = new ToTakeTaskFragment();
                break;
            case 2:
                resultFragment = new SendingTaskFragment();
                break;
            case 3:
                resultFragment = new CompleteTaskFragment();
                break;
            default:
                break;
        }
        return resultFragment;
    }
}
