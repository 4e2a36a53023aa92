package com.pelrenor.util
