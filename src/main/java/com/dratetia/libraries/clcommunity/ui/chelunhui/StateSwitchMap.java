package com.dratetia.libraries.clcommunity.ui.chelunhui;
