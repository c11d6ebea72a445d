/*
 * Keeps a single app-wide history of fragments and their titles as two parallel stacks. push, pop
 * and clear change both stacks together. The peek methods read the top entry, and every read
 * returns null when the history is empty.
 */
package cn.branonex.violationqueryverycool.widget.customdialog;

import androidx.fragment.app.Fragment;

import java.util.Stack;

class FragmentHistory {

    private Stack<Fragment> fragments;
    private Stack<String> titles;
    /**
     * Created lazily by getInstance, which checks again under the lock so only the first caller
     * constructs the instance.
     */
    private static FragmentHistory instance = null;
    private static final Object lock = new Object();

    private FragmentHistory() {
        fragments = new Stack<>();
        titles = new Stack<>();
    }

    public static FragmentHistory getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new FragmentHistory();
                }
            }
        }
        return instance;
    }

    public void clear() {
        fragments.clear();
        titles.clear();
    }

    public void push(Fragment fragment, String title) {
        fragments.push(fragment);
        titles.push(title);
    }

    /**
     * Removes the top entry and returns the fragment now on top, that is the one pushed before it.
     * It returns null if the history was empty or becomes empty.
     */
    public Fragment pop() {
        if (titles.isEmpty()){
            return null;
        }
        fragments.pop();
        titles.pop();
        return peek();
    }

    public Fragment peek() {
        if (titles.isEmpty()){
            return null;
        }
        return fragments.peek();
    }

    public int size(){
        return fragments.size();
    }

    public String peekTitle() {
        if (titles.isEmpty()){
            return null;
        }
        return titles.peek();
    }
}
