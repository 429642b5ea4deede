package com.bralalio.corona.commons.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bralalio.corona.commons.cast.ObjCaster;
import com.bralalio.corona.commons.exceptions.CommonsException;
import com.bralalio.corona.commons.logging.FishTail;
import com.bralalio.corona.commons.obj.InstanceHelper;
import com.bralalio.corona.commons.opt.HelpPrinter;
import com.bralalio.corona.commons.sig.UidGen;
import com.bralalio.corona.commons.str.StrUtil;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.regex.Pattern;

import org.apache.commons.cli.Option;
import org.apache.commons.cli.Options;
import org.apache.logging.log4j.ThreadContext;
import org.junit.jupiter.api.Test;

class SmallHelpersTest {

    @Test
    void stringHelpersQuoteWrapAndMatch() {
        assertEquals("'%abc%'", StrUtil.wrap_pc_quote("abc"));
        assertEquals("\"x\"", StrUtil.doubleQuote('x'));
        assertEquals('a', StrUtil.stringToFirstChar("abc"));
        assertEquals(0, StrUtil.stringToFirstChar(""));
        assertTrue(StrUtil.hasPattern("abc", Pattern.compile("a.c")));
        assertFalse(StrUtil.hasPattern(null, Pattern.compile(".*")));
        assertEquals("ab", StrUtil.removeUnicodeNullChars("a\u0000b"));
    }

    @Test
    void distanceIsOneForEqualStringsAndEmptyOnesAreSpecial() throws Exception {
        assertEquals(1.0f, LevenshteinDistance.getNormalizedDistance("int a = 1;", "int a = 1;"), 0.0001);
        assertTrue(LevenshteinDistance.getNormalizedDistance("int a = 1;", "int a = 2;") > 0.8f);
        assertTrue(LevenshteinDistance.getNormalizedDistance("abc", "xyz") < 0.1f);
        assertEquals(1.0f, LevenshteinDistance.getNormalizedDistance(null, ""));
        assertEquals(0.0f, LevenshteinDistance.getNormalizedDistance("abc", null));
        assertThrows(CommonsException.class, () -> LevenshteinDistance.get(null, "a"));
    }

    @Test
    void idsCastsInstancesAndStack() throws Exception {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", UidGen.getUidForString("abc"));
        assertNull(UidGen.getUidForString(null));
        assertEquals("x", ObjCaster.castNode(String.class, "x"));
        assertThrows(IllegalArgumentException.class, () -> ObjCaster.castNode(Integer.class, "x"));
        assertEquals(ArrayList.class, InstanceHelper.getInstance(Object.class, "java.util.ArrayList").getClass());
        assertThrows(CommonsException.class, () -> InstanceHelper.getInstance(String.class, "java.util.ArrayList"));

        Stack<Integer> stack = new Stack<>();
        stack.push(1);
        stack.push(2);
        assertEquals(2, stack.pop());
        assertEquals(1, stack.peek());
        assertFalse(stack.isEmpty());

        String id = CommonUtils.getRandString();
        assertTrue(id.matches("[A-Za-z0-9]{3,}"), id);
        assertNotEquals(id, CommonUtils.getRandString());
    }

    @Test
    void sessionTagAndHelpOutput() {
        FishTail.add("42", "7");
        assertEquals("sid=42, pid=7", ThreadContext.get(FishTail.KEY));

        Options options = new Options();
        options.addOption(new Option("c", "scan-config-file", true, "Scan settings file"));
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed));
        try {
            HelpPrinter.print("tool analyse", options);
        } finally {
            System.setOut(out);
        }
        assertTrue(printed.toString().startsWith("usage: tool analyse"), printed.toString());
        assertTrue(printed.toString().contains("-c,--scan-config-file <arg>"), printed.toString());
    }
}
