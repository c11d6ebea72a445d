package com.dratetia.libraries.clui.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dratetia.libraries.clui.text.emoji.EmojiEditor;
import com.dratetia.libraries.clui.text.emoji.FirstTabEmojis;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class AtRichEditTextTest {

    @Test
    public void typedAtBecomesTheChosenFriendAndLeavesWithIt() {
        AtRichEditText edit = new AtRichEditText(RuntimeEnvironment.getApplication());
        final StringBuilder events = new StringBuilder();
        edit.setOnAtListener(new AtRichEditText.OnAtListener() {
            @Override
            public void onAtInput() {
                events.append("input;");
            }

            @Override
            public void onAtAdded(String nick) {
                events.append("added ").append(nick).append(';');
            }
        });
        edit.getText().append("Hi ");
        edit.getText().append("@");
        edit.setSelection(edit.length());
        edit.setAtFriend(Collections.singletonMap("7", "Tom"));

        assertEquals("Hi @Tom ", edit.getText().toString());
        assertEquals("input;added Tom;", events.toString());
        assertEquals(Collections.singletonMap("7", "Tom"), edit.getAtFriend());

        EmojiEditor.input(edit, FirstTabEmojis.DATA[0]);
        assertTrue(edit.getText().toString().endsWith(FirstTabEmojis.DATA[0].getCode()));

        edit.removeLastAt();
        assertEquals("Hi " + FirstTabEmojis.DATA[0].getCode(), edit.getText().toString());
        assertTrue(edit.getAtFriend().isEmpty());
    }
}
