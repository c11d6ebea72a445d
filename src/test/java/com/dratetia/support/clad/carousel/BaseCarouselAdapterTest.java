package com.dratetia.support.clad.carousel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.dratetia.support.clad.model.AdPageState;

import org.junit.Test;

public class BaseCarouselAdapterTest {

    @Test
    public void buildNodesLinksThePagesInARing() {
        BaseCarouselAdapter adapter = new BaseCarouselAdapter() {
            @Override
            public String getId(int position) {
                return "zone" + position;
            }

            @Override
            public int getItemViewType(int position) {
                return position == 1 ? 2 : 0;
            }

            @Override
            public int getCount() {
                return 3;
            }
        };

        AdPageState[] nodes = adapter.buildNodes();

        assertEquals(3, nodes.length);
        assertEquals("zone2", nodes[2].aid);
        assertTrue(nodes[1].isCustomView);
        assertFalse(nodes[0].isCustomView);
        assertSame(nodes[2], nodes[0].pre);
        assertSame(nodes[0], nodes[2].next);
        assertSame(nodes[2], nodes[1].next);
    }
}
