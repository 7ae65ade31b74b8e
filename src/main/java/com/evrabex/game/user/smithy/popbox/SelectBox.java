package com.evrabex.game.user.smithy.popbox;

import com.evrabex.window.control.popbox.PopBox;

/** A smithy choice popup; the institute only holds a reference to one. */
public class SelectBox extends PopBox {
}
